/*
 * Spring MVC controller under the "clientes" path that handles client records through the generic
 * RestController base. It supplies the base with a duplicate-name check and a name filter, and it
 * overrides listing and saving. When a new client is saved with listar set to "S", it also opens a
 * current account. That account reuses the client's generated id and uses account type
 * TIPO_CUENTA_CLIENTE. If the account insert fails, the client is deleted again.
 */
package com.melreno.grupopignataro.negocio.ventas.cliente;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.ventas.ctacte.CtaCteRepository;
import com.melreno.grupopignataro.negocio.ventas.ctacte.Ctacte;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "clientes")
public class ClientesController extends RestController<Clientes, ClientesRepository> {
    @Autowired
    private CtaCteRepository ctaCteRepo;

    /**
     * Second half of the Ctacte composite key for client accounts; paired with the client id it
     * identifies that client's account.
     */
    public static final Integer TIPO_CUENTA_CLIENTE = 2;

    @Override
    protected boolean validarPK(Clientes clientes) {
        // True only for a new record (no id) whose exact apellidoynombre already exists, so an
        // update that keeps its own name never counts as a duplicate.
        return (!this.repo.findByApellidoynombre(clientes.getApellidoynombre()).isEmpty() && clientes.getIdclientes() == null);
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        var data=new HashMap<String, Object>();
        // Only the name reaches getByFiltro; any other Filtros field is ignored for clients.
        if (filtro.getApellidoynombre()!= null) {
            data.put("apellidoynombre",filtro.getApellidoynombre());
        }
        return data;
    }

    @Override
    @GetMapping( "/getAll")
    public ResponseEntity<List<Clientes>> getAll(){
        // Returns every client, unfiltered and in repository order.
        var o_list = this.repo.findAll();
        return new ResponseEntity<List<Clientes>>(o_list, HttpStatus.OK);
    }

    @Override
    @PostMapping(value = "/save")
    public ResponseEntity<?> save(@RequestBody Clientes newReg) {
        // The duplicate check runs only when listar is "S"; any other value lets a repeated name
        // be saved.
        if ("S".equals(newReg.getListar()) && this.validarPK(newReg)) {
            return new ResponseEntity<>("Registro ya existe",HttpStatus.NOT_FOUND);
        } else {
            // The client is saved first so its generated id can become the account id. Only a new
            // client gets one: an update keeps the account it has.
            boolean nuevo = newReg.getIdclientes() == null;
            newReg=this.repo.save(newReg);
            // If the account cannot be created an error is returned, and the client saved above is
            // deleted again.
            try {
                if (nuevo && "S".equals(newReg.getListar())){
                    // Account id equals the client id, and the client's observaciones become the
                    // account's observacion.
                    Ctacte ctaCteCliente = new Ctacte(newReg.getIdclientes(),TIPO_CUENTA_CLIENTE, newReg.getObservaciones());
                    // saveAndFlush forces the insert now, so a key or constraint failure is thrown
                    // inside this try rather than at a later flush.
                    this.ctaCteRepo.saveAndFlush(ctaCteCliente);
                }
            } catch (Exception e) {
                this.repo.delete(newReg);
                return new ResponseEntity<>("Error al crear cuenta corriente", HttpStatus.NOT_FOUND);
            }

            return new ResponseEntity<>(newReg, HttpStatus.OK);
        }
    }
}
