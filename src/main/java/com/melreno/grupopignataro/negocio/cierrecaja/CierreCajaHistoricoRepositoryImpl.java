package com.melreno.grupopignataro.negocio.cierrecaja;

import java.util.HashMap;
import java.util.List;

/**
 * Spring Data attaches this class to CierreCajaHistoricoRepository through the Impl name suffix.
 */
public class CierreCajaHistoricoRepositoryImpl {

    public List<CierreCajaHistorico> getByFiltro(HashMap<String, Object> conditions) {
        return null;
    }
}
