/*
 * Generic base for entity controllers. Each subclass names its entity and a repository that is
 * both a Spring Data JPA repository keyed by Integer and a BaseRepository. Every request goes
 * through the injected repo. Subclasses supply validarPK, which can block a save, and
 * setearFiltros, which turns a Filtros body into the field-to-value map passed to getByFiltro.
 */
package com.melreno.grupopignataro.rest;

import com.melreno.grupopignataro.negocio.filtros.Filtros;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

public abstract class RestController<T extends RestEntidad,R extends JpaRepository<T,Integer> & BaseRepository<T>> {

    /**
     * Spring resolves this from the concrete R type of each subclass.
     */
    @Autowired
    protected R repo;
    /**
     * A true result stops save before the repository is called.
     */
    protected abstract boolean validarPK(T entidad);
    protected abstract  HashMap<String,Object> setearFiltros(Filtros filtro);
    @GetMapping("/getAll")
    public ResponseEntity<List<T>> getAll(){
        List<T> o_list = repo.findAll();
        return new ResponseEntity(o_list, HttpStatus.OK);
    }

    @PostMapping("/save")
    public ResponseEntity<?> save ( @RequestBody T newReg){
        if(validarPK(newReg)){
            return new ResponseEntity("Registro ya existe", HttpStatus.NOT_FOUND);
        }
        // The JPA save inserts or updates, and the response body is the same newReg object that
        // was posted.
        repo.save(newReg);
        return new ResponseEntity(newReg, HttpStatus.OK);
    }

    @PostMapping("/delete")
    public ResponseEntity<?> delete ( @RequestBody T newReg){
        repo.delete(newReg);
        return new ResponseEntity(newReg, HttpStatus.OK);
    }


    @PostMapping("/filtro")
    public ResponseEntity<?> getByFiltro ( @RequestBody Filtros filtro){
        HashMap<String,Object> data = setearFiltros(filtro);
        List<T> lista = repo.getByFiltro(data);
        // An empty result answers 404 with a message rather than an empty list.
        if(lista.isEmpty()){
            return new ResponseEntity("No hay datos para ese filtro", HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity(lista, HttpStatus.OK);
    }






}
