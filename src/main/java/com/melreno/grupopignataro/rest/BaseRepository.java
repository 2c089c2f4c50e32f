/*
 * Declares the filtered lookup that each entity repository adds beside its JPA methods.
 */
package com.melreno.grupopignataro.rest;

import java.util.HashMap;
import java.util.List;

public interface BaseRepository<T> {

    List<T> getByFiltro(HashMap<String,Object> conditions);
}
