/*
 * Serves the subrubros REST path on top of the shared generic controller. It maps request filters
 * to condition keys and replaces save with a version that looks up an existing subrubro by
 * description first.
 */
package com.melreno.grupopignataro.negocio.producto.subrubros;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path = "subrubros")
public class SubrubrosController extends RestController<Subrubros,SubrubrosRepository>{

	@Override
	protected boolean validarPK(Subrubros subrubros) {
		return false;
	}

	@Override
	protected HashMap<String, Object> setearFiltros(Filtros filtro) {
		// Filter fields that are null add no entry, so a Filtros with neither field set yields an
		// empty map.
		HashMap<String, Object> data = new HashMap<String, Object>();
		
		if (filtro.getDescripcion() != null) {
			data.put("descripcion", filtro.getDescripcion());
		}
		if (filtro.getIdrubros() != null) {
			data.put("rubro_idrubros", filtro.getIdrubros());
		}

		
		return data;
	}

	@Override
	@PostMapping("/save")
	public ResponseEntity<?> save(@RequestBody Subrubros newReg) {
		
		// Only the first description match is checked, and only when newReg has an id. The same
		// rubro returns 404 with "Registro ya existe", while a different rubro moves the match to
		// the new rubro. Otherwise newReg itself is saved, even when its description already
		// exists. Both rubros are dereferenced, so neither may be null. The body returned is
		// always newReg.
		List<Subrubros> listaRep= this.repo.findByDescripcion(newReg.getDescripcion());
		
		if (listaRep.size()!=0 && newReg.getIdsubrubros()!=null) {
			Subrubros mod=listaRep.get(0);
			if ( Objects.equals(mod.getRubro().getIdrubros(), newReg.getRubro().getIdrubros()) ) {
				return new ResponseEntity("Registro ya existe", HttpStatus.NOT_FOUND);							
			}else {
				mod.setRubro(newReg.getRubro());
				this.repo.save(mod);
			}
		}else {
			this.repo.save(newReg);						
		}
		
		return new ResponseEntity<>(newReg, HttpStatus.OK);
	}	
	

}
