/*
 * Spring Data repository for Cheques, with two derived lookups added to whatever BaseRepository
 * declares for the generic controller.
 */
package com.melreno.grupopignataro.referenciales.cheques;

import com.melreno.grupopignataro.negocio.ventas.facturas.FacturasVenta;
import com.melreno.grupopignataro.rest.BaseRepository;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ChequesRepository extends JpaRepository<Cheques,Integer>, BaseRepository<Cheques>{
    public List<Cheques> findByNrocheq(String nrocheq);
    /**
     * Returns a single entity: null when no cheque references the invoice, while Spring Data
     * throws IncorrectResultSizeDataAccessException if more than one does.
     */
    public Cheques findByFacturaventa(FacturasVenta facfac);
}
