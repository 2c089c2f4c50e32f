/*
 * Spring Data JPA repository for TiposDocumentos with Integer keys, which also takes on the
 * BaseRepository contract.
 */
package com.melreno.grupopignataro.referenciales.tipodocumentos;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;

public interface TiposDocumentosRepository extends JpaRepository<TiposDocumentos, Integer>, BaseRepository<TiposDocumentos> {
}
