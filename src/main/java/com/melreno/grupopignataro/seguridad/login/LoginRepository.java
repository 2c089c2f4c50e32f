/*
 * Login repository with the generic filter method. Spring Data derives findByUsername from its
 * name.
 */
package com.melreno.grupopignataro.seguridad.login;

import com.melreno.grupopignataro.rest.BaseRepository;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.stereotype.Repository;

@Repository
public interface LoginRepository extends JpaRepository<Login,Integer>,BaseRepository<Login> {

  /**
   * Returns null when no row matches, which authenticate checks.
   */
  Login findByUsername(String username);
}
