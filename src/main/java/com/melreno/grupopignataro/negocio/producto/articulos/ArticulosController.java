/*
 * Serves the articulos endpoints: bulk import and price updates from uploaded spreadsheets,
 * provider template listing, and filtered search. The repo field and the generic behaviour come
 * from RestController; this class passes its other repositories to the spreadsheet readers and
 * overrides validarPK and setearFiltros for Articulos. The upload readers only build Articulos
 * objects. The controller persists them in one saveAll after the whole sheet has been read, so a
 * failing row ends the request before any article from that file is written.
 */
package com.melreno.grupopignataro.negocio.producto.articulos;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.producto.articulos.priceUpdateTemplate.PriceUpdateTemplate;
import com.melreno.grupopignataro.negocio.producto.proveedores.ProveedoresRepository;
import com.melreno.grupopignataro.negocio.producto.rubro.RubrosRepository;
import com.melreno.grupopignataro.negocio.producto.subrubros.SubrubrosRepository;
import com.melreno.grupopignataro.referenciales.unidadMedida.UnidadMedidaRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(path="articulos")
public class ArticulosController extends RestController<Articulos, ArticulosRepository> {
	
    /**
     * These repositories are not used by the handlers directly. They are handed to the spreadsheet
     * readers, which look up referenced rows and may create them while parsing.
     */
    @Autowired
    private ProveedoresRepository repoProveedor;
    @Autowired
    private RubrosRepository repoRubro;
    @Autowired
    private SubrubrosRepository repoSubRubro;
    @Autowired
    private UnidadMedidaRepository repoUnidadMedida;
    @Autowired
    private ArticulosService articulosService;

    /**
     * Procesa el archivo recibido por parametro para la carga de Articulos
     * @param file archivo de excel
     * @return mensaje con la cantidad procesada o el error
     */
    @PostMapping(path = {"/procesarExcel"}) 
    public ResponseEntity<?> handleFileUpload(@RequestParam("file") MultipartFile file) {
        ArticulosExcel excel = new ArticulosExcel();
        try {
            List<Articulos> lista = excel.readExcelFile(file.getInputStream(), repoProveedor, repoRubro, repoSubRubro, this.repo, repoUnidadMedida);
            // Runs only after every row has parsed. Referenced entities that the reader created
            // were already saved through their own repositories before this call.
            this.repo.saveAll(lista);
            // The reply is a hand-built JSON-like string; for a sheet with three data rows it ends
            // in Cantidad Procesados - 3.
            return new ResponseEntity<>("{ \"mensaje\" : \"Proceso Correctamente : Cantidad Procesados - "+ lista.size()+  "\"}", HttpStatus.OK);
        } catch (IOException io) {
            // All three failure kinds answer 404 with the exception message in the text. For
            // FilaExcepcion that message is the 1-based row number followed by the column letter,
            // for example 5C.
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema inesperado "+io.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        } catch (IllegalStateException ile) {
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema inesperado "+ile.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        } catch (FilaExcepcion fila) {
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema en fila "+fila.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        }
    }

    @GetMapping(path={"/proveedoresTemplate"})
    public ResponseEntity<List<PriceUpdateTemplate>> getProveedoresTemplate(){
        // Delegates entirely to ArticulosService and answers 200 even when the list is empty.
        return new ResponseEntity<>(articulosService.getProveedoresTemplate(), HttpStatus.OK);
    }
    
    /**
     * Actualiza los articulos en base al archivo de excel de precios
     * @param file archivo de excel
     * @return mensaje con la cantidad procesada o el error
     * @throws java.lang.Exception 
     */
    @PostMapping(path = {"/actualizarPrecios"}) 
    public ResponseEntity<?> handlePriceUpdate(@RequestParam("file") MultipartFile file) throws Exception {
        ArticulosExcelPrecios excel = new ArticulosExcelPrecios();
        try {
            // Same flow as handleFileUpload but with a different reader. The resulting list is
            // saved as given, so whether each row becomes an insert or an update depends on the
            // ids that reader sets.
            List<Articulos> lista = excel.readExcelFile(file.getInputStream(), repo, repoRubro, repoSubRubro, repoProveedor);
            repo.saveAll(lista);
            return new ResponseEntity<>("{ \"mensaje\" : \"Proceso Correctamente : Cantidad Procesados - "+ lista.size()+  "\"}", HttpStatus.OK);
        } catch (IOException io) {
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema inesperado "+io.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        } catch (IllegalStateException ile) {
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema inesperado "+ile.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        } catch (FilaExcepcion fila) {
            return new ResponseEntity("{ \"mensaje\" : \" Hubo un problema en fila "+fila.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        }
    }

    /**
     * Actualiza los precios de los articulos con el template del proveedor
     * @param file archivo de excel del proveedor
     * @param idProveedor proveedor cuyo template se usa
     * @return excel con los articulos actualizados
     * @throws java.lang.Exception 
     */
    @PostMapping(path = {"/actualizarPreciosTemplate"}) 
    public ResponseEntity<InputStreamResource> handleTemplatePriceUpdate(@RequestParam("file") MultipartFile file, @RequestParam Integer idProveedor) throws Exception {
        // The result is returned as a download: a Content-Disposition attachment with a fixed .xls
        // name and the legacy Excel media type, with the service's input stream as the body.
        // Exceptions are not caught here.
        HttpHeaders headers = new HttpHeaders();
        headers.add("Content-Disposition", "attachment; filename=articulosActualizados.xls");
        return ResponseEntity.ok().headers(headers).contentType(MediaType.parseMediaType("application/vnd.ms-excel"))
                .body(new InputStreamResource(articulosService.handleExcelPriceUpdate(file.getInputStream(), idProveedor)));
    }

    /**
     * Indica si ya existe un articulo con la misma descripcion
     * y el articulo recibido todavia no tiene id
     * @param articulos
     * @return 
     */
    @Override
    protected boolean validarPK(Articulos articulos) {
        // True only when the description is already taken and the incoming article has no id. For
        // example, posting a new article with a stored description gives true, while the same
        // description with idarticulos set gives false, so editing an existing article passes.
        return  repo.findByDescripcion(articulos.getDescripcion()).size() != 0 
                && articulos.getIdarticulos() == null ;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        // Only non-null criteria become entries. Medidas goes under the key medidas_x; every other
        // key matches its Filtros field name.
        HashMap<String,Object> data = new HashMap<>();
        if(filtro.getCodproveedor()!= null){
            data.put("codproveedor", filtro.getCodproveedor());
        }
        if(filtro.getDescripcion() != null){
            data.put("descripcion", filtro.getDescripcion());
        }
        if(filtro.getIdproveedores() != null){
            data.put("idproveedores", filtro.getIdproveedores());
        }
        if(filtro.getIdsubrubros() != null){
            data.put("idsubrubros", filtro.getIdsubrubros());
        }
        if(filtro.getIdrubros() != null){
            data.put("idrubros", filtro.getIdrubros());
        }
        if(filtro.getMedidas() != null){
            data.put("medidas_x", filtro.getMedidas());
        }
        // filtro activo, por defecto "S"
        if(filtro.getActivo() != null){
        	data.put("activo", filtro.getActivo());
        }else if(filtro.getActivo() == null){
        	data.put("activo", "S");
        }
        return data;
    }
    
    @GetMapping(path={"/buscarArticulo"})
    public ResponseEntity<List<Articulos>> buscarArticulo(@RequestParam String descripcion){
        // Builds the map directly instead of through setearFiltros, so no activo default is added
        // and inactive articles can be returned.
        HashMap<String,Object> data = new HashMap<>();
        data.put("descripcion", descripcion);
        List<Articulos> lista = repo.getByFiltro(data);
        return new ResponseEntity<List<Articulos>>(lista,HttpStatus.OK);
   }

    @Override
    @PostMapping(path= {"/filtro"})
    public ResponseEntity<?> getByFiltro(@RequestBody Filtros filtro) {
        HashMap<String,Object> data = setearFiltros(filtro);
        List<Articulos> lista = repo.getByFiltro(data);
        // An empty result is answered with 404 and a plain message rather than an empty list.
        if(lista.isEmpty()){
            return new ResponseEntity<>("No hay datos para ese filtro", HttpStatus.NOT_FOUND);
        }
        return new ResponseEntity<>(lista,HttpStatus.OK);
    }
}
