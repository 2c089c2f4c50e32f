package com.melreno.grupopignataro.seguridad.login;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.melreno.grupopignataro.rest.RestEntidad;

import jakarta.persistence.Entity;
import jakarta.persistence.EntityListeners;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.Table;
import jakarta.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.jpa.domain.support.AuditingEntityListener;

/**
 * User of the back end. The token is issued on authenticate, against the stored password, and
 * never stored; the password is read from requests and never written to answers.
 */
@Entity
@Table(name = "login")
@EntityListeners(AuditingEntityListener.class)
@Getter
@Setter
public class Login extends RestEntidad {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer idlogin;
    private String username;
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;

    @Transient
    private String token;
}
