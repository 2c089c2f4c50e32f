/*
 * Spring Data repository for price update templates, keyed by a composite key and also taking on
 * the shared BaseRepository contract.
 */
package com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateUseCase.repository;

import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplatePK;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.Optional;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PriceUpdateTemplateRepository
        extends JpaRepository<PriceUpdateTemplate, PriceUpdateTemplatePK>, BaseRepository<PriceUpdateTemplate> {

    /**
     * Derived query on the idProveedor property that keeps only the first row, in no stated order,
     * and returns an empty Optional when the supplier has none.
     */
    Optional<PriceUpdateTemplate> findFirstByIdProveedor(Integer idProveedor);
}
