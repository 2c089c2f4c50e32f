/*
 * REST endpoints for stock rows on top of the shared RestController. They add a total-quantity
 * query, a list filter that defaults to recent changes, a manual adjustment and a bulk Excel load.
 * The Excel load reads the whole sheet into memory first and saves only after every row has been
 * read. So a failing row stops the import before anything is stored.
 */
package com.melreno.grupopignataro.negocio.producto.stock;

import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.negocio.producto.articulos.ArticulosRepository;
import com.melreno.grupopignataro.negocio.producto.articulos.FilaExcepcion;
import com.melreno.grupopignataro.referenciales.depositos.DepositosRepository;
import com.melreno.grupopignataro.referenciales.estadostock.EstadoStockRepository;
import com.melreno.grupopignataro.referenciales.stockhist.StockHist;
import com.melreno.grupopignataro.referenciales.stockhist.StockHistRepository;
import com.melreno.grupopignataro.rest.RestController;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.multipart.MultipartFile;

@Controller
@RequestMapping(path = "stock")
public class StockController extends RestController<Stock, StockRepository> {

    @Autowired
    private StockHistRepository repoStockHist;

    @Autowired
    private StockRepository repo;

    @Autowired
    private DepositosRepository repoDeposito;

    @Autowired
    private EstadoStockRepository repoEstado;

    @Autowired
    private ArticulosRepository repoArticulo;

    @GetMapping(path = {"/getStock/{id}"})
    public ResponseEntity<BigDecimal> getStock(@PathVariable Integer id) {
        // Sums cantidad over every deposit whose state description is STOCK for this idstock. The
        // JPQL sum yields null when no such row exists, so the body can be empty.
        BigDecimal stock = this.repo.getStock(id);
        return new ResponseEntity<>(stock, HttpStatus.OK);
    }

    @Override
    protected boolean validarPK(Stock stock) {
        // Always false, so no stock row is ever rejected as an existing record by this check.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        HashMap<String, Object> data = new HashMap<String, Object>();
        // An empty estado string is ignored like a null one, so it never filters for a blank
        // state.
        if (filtro.getEstado() != null && !filtro.getEstado().isEmpty()){
            data.put("estado",filtro.getEstado());
        }
        if (filtro.getIdstock() != null) {
            data.put("idstock", filtro.getIdstock());
        }

        if (filtro.getEstado_list() != null) {
            data.put("estado_list", filtro.getEstado_list());
        }
        if (filtro.getIdproveedores() != null) {
            data.put("idproveedores", filtro.getIdproveedores());
        }
        // With no filter set, only rows changed in the last 30 days are asked for. The cutoff
        // keeps the current time of day, so a request at 10:00 sets it to 10:00 thirty days
        // earlier.
        if(data.isEmpty()){
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DATE, -30);
            data.put("lastModifiedDate",cal.getTime());
        }
        return data;
    }

    @PostMapping(path = {"/ajuste"})
    public ResponseEntity<StockHist> ajuste(@RequestBody Stock reg) {
        // The adjustment itself and the history entry it returns come from repoStockHist.ajuste;
        // this method only wraps the result with status 200.
        return new ResponseEntity<>(repoStockHist.ajuste(reg), HttpStatus.OK);
    }

    @PostMapping(path = {"/procesarExcel"})
    public ResponseEntity<?> handleFileUpload(@RequestParam("file") MultipartFile file) {
        try {
            List<Stock> lista = new StockExcel().readExcelFile(file.getInputStream(), repoDeposito, repoEstado, repo, repoArticulo);
            // saveAll runs only after readExcelFile returned the complete list, so rows skipped
            // because their article was not found are simply absent from the count below.
            this.repo.saveAll(lista);
            return new ResponseEntity<>("{ \"mensaje\" : \"Proceso Correctamente : Cantidad Procesados - "+ lista.size()+  "\"}", HttpStatus.OK);
        } catch (IOException | IllegalStateException e) {
            // Read failures and row errors both answer 404 with a hand-built JSON string. The
            // message text is placed inside it as is, and for a row error it names the failing
            // cell.
            return new ResponseEntity<>("{ \"mensaje\" : \" Hubo un problema inesperado "+e.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        } catch (FilaExcepcion fila) {
            return new ResponseEntity<>("{ \"mensaje\" : \" Hubo un problema en fila "+fila.getMessage()+ "  \"}", HttpStatus.NOT_FOUND);
        }
    }
}
