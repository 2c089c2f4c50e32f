/*
 * Holds a request map, a CUIT and a results map, readable only through its getters.
 */
package com.melreno.grupopignataro.negocio.ventas.facturas;

import java.util.Map;

public class Log_WSFE_PHP {
	private Map<String,Object> req;
	private String cuit;
	private Map<String,Object> results;
	public Map<String, Object> getReq() {
		return req;
	}
	public String getCuit() {
		return cuit;
	}
	public Map<String, Object> getResults() {
		return results;
	}
}
