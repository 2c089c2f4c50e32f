package com.melreno.grupopignataro.negocio.producto.proveedores;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.ventas.ctacte.CtaCteRepository;
import com.melreno.grupopignataro.negocio.ventas.ctacte.Ctacte;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * Supplier endpoints. Saving a new supplier also creates its current account.
 */
@Controller
@RequestMapping(path = "proveedores")
public class ProveedoresController extends RestController<Proveedores, ProveedoresRepository> {

    @Autowired
    private ProveedoresRepository repo;

    @Autowired
    private CtaCteRepository ctaCteRepo;

    public static final Integer TIPO_CUENTA_PROVEEDOR = 1;

    @Override
    protected boolean validarPK(Proveedores proveedores) {
        // A duplicate is a new supplier (no id yet) whose razonsocial already exists. Updates that
        // carry an id skip the check, so renaming onto an existing name passes.
        return repo.findByRazonsocial(proveedores.getRazonsocial()).size() != 0 && proveedores.getIdproveedores() == null;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        HashMap<String, Object> data = new HashMap<>();
        if (filtro.getRazonsocial() != null) {
            data.put("razonsocial", filtro.getRazonsocial());
        }
        return data;
    }

    @Override
    @PostMapping(path = {"/save"})
    public ResponseEntity<?> save(@RequestBody Proveedores newReg) {
        if (validarPK(newReg)) {
            return new ResponseEntity<>("Registro ya existe", HttpStatus.NOT_FOUND);
        } else {
            // The supplier is saved first because its generated id is needed to build the current
            // account below. Only a new supplier gets one: an update keeps the account it has.
            boolean nuevo = newReg.getIdproveedores() == null;
            newReg = repo.save(newReg);
            try{
            if (nuevo) {
                Ctacte ctaCteProveedor = new Ctacte(newReg.getIdproveedores(), TIPO_CUENTA_PROVEEDOR, newReg.getObservacion());
                ctaCteRepo.saveAndFlush(ctaCteProveedor);
            }
            }
            catch (Exception e){
                // Any exception while building or flushing the account is reported with this
                // message instead of the saved supplier, which is deleted again.
                repo.delete(newReg);
                return new ResponseEntity<>("Error al crear cuenta corriente", HttpStatus.NOT_FOUND);
            }

            return new ResponseEntity<>(newReg, HttpStatus.OK);
        }
    }

}
