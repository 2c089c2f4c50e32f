/*
 * Exposes the generic CRUD and filter endpoints under login for Login records, plus an
 * authenticate endpoint. authenticate looks the user up by username and compares the posted
 * password with the stored one using equals. On a match it sets a token from JwtTokenService on
 * the loaded user and returns that user; otherwise it answers 401 with no body.
 */
package com.melreno.grupopignataro.seguridad.login;

import com.melreno.grupopignataro.config.JwtTokenService;
import com.melreno.grupopignataro.negocio.filtros.Filtros;
import com.melreno.grupopignataro.rest.RestController;

import java.util.HashMap;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;

@Controller
@RequestMapping(path="login")
public class LoginController extends RestController<Login,LoginRepository>{
    @Autowired
    private JwtTokenService jwtTokenService;
    @Override
    protected boolean validarPK(Login login) {
        // Always false, so save never rejects a Login as a duplicate.
        return false;
    }

    @Override
    protected HashMap<String, Object> setearFiltros(Filtros filtro) {
        System.out.print("Login");
        HashMap<String, Object> data = new HashMap<String, Object>();
        // Only username is mapped and other Filtros values are ignored. A null username gives an
        // empty map, which matches every row.
        if(filtro.getUsername() != null){
            data.put("username",filtro.getUsername());
        }
        return data;
    }
    @PostMapping("/authenticate")
    public ResponseEntity<Login> authenticate(@RequestBody Login reg){
        Login user =repo.findByUsername(reg.getUsername());
        // A missing user or a null posted password is rejected before equals runs, so no
        // NullPointerException is thrown.
        if(user == null || reg.getPassword() == null || !reg.getPassword().equals(user.getPassword())){
            return new ResponseEntity(HttpStatus.UNAUTHORIZED);
        }
        user.setToken(jwtTokenService.generateToken(user.getUsername()));
        return ResponseEntity.ok(user);



    }
}
