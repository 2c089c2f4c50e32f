/*
 * Abstract base whose four who-and-when fields become columns of each entity that extends it, for
 * entities that register the auditing listener.
 */
package com.melreno.grupopignataro.config.audit;

import jakarta.persistence.MappedSuperclass;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

import org.springframework.data.annotation.CreatedBy;
import org.springframework.data.annotation.CreatedDate;
import org.springframework.data.annotation.LastModifiedBy;
import org.springframework.data.annotation.LastModifiedDate;

/**
 * Audit columns shared by the entities; AuditingEntityListener fills them on insert and update.
 */
@Getter
@Setter
@MappedSuperclass
public abstract class Auditable<U> {

    /**
     * U must be the type the AuditorAware bean returns, here String, or the auditor cannot be
     * assigned.
     */
    @CreatedBy
    protected U createdBy;

    /**
     * TIMESTAMP keeps the time of day as well as the date.
     */
    @CreatedDate
    @Temporal(TemporalType.TIMESTAMP)
    protected Date createdDate;

    @LastModifiedBy
    protected U lastModifiedBy;

    /**
     * Changes on each update, unlike createdDate, which keeps its first value.
     */
    @LastModifiedDate
    @Temporal(TemporalType.TIMESTAMP)
    protected Date lastModifiedDate;
}
