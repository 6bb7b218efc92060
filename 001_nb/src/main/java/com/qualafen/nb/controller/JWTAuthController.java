/*
 * Exposes two POST endpoints under /jwtauth, one that issues and records a token and one that
 * checks a presented token. Issuing decodes the body into IJWTInfo and delegates signing to
 * JWTAuthService. It then stores an active User_Auth_Details row expiring at now plus
 * JWTAuthService.TOKEN_VALIDITY and returns the token in a success response. Validation only asks
 * JWTAuthService whether the token yields an authentication and does not read the stored row.
 */
package com.qualafen.nb.controller;

import com.qualafen.nb.nbcommons.beans.IJWTInfo;
import com.qualafen.nb.nbcommons.persistence.entity.User_Auth_Details;
import com.qualafen.nb.nbcommons.persistence.entityService.User_Auth_DetailsService;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiRequest;
import com.qualafen.nb.nbcommons.spi.service.PGV2ApiResponse;
import com.qualafen.nb.nbcommons.spi.service.PGV2Request;

import java.time.LocalDateTime;

import lombok.extern.slf4j.Slf4j;

import org.slf4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@RestController
@RequestMapping("/jwtauth")
public class JWTAuthController {


    /**
     * The logger's name doubles as the identifier passed when saving auth rows.
     */
    public static Logger logger = log;
	
    @Autowired
    private User_Auth_DetailsService userAuthDetailsService;

    private String getShortIdentifier() {
        return logger.getName();
    }


    @PostMapping("/generatetoken")
    public PGV2ApiResponse generateJWTToken(@RequestBody PGV2Request pGV2Request) throws Exception {

        IJWTInfo iJwtinfo = pGV2Request.getGenericRequestDataObject(IJWTInfo.class);

        String token = JWTAuthService.generateJWSToken(iJwtinfo);

        User_Auth_Details auth_Details=new User_Auth_Details();
        auth_Details.setToken(token);
        auth_Details.setUser_id(iJwtinfo.getUser_id());
        // Expiry uses this server's local clock at save time, which is after the token was signed.
        auth_Details.setExpiry_time(LocalDateTime.now().plus(JWTAuthService.TOKEN_VALIDITY));
        auth_Details.setStatus(true);
        auth_Details.setUsers_bean(iJwtinfo.getUsersBean());
        auth_Details.setDomain(iJwtinfo.getDomain());
        // Saving comes before building the response, so a failed save throws and no token is
        // returned without a stored row.
        userAuthDetailsService.create(auth_Details,getShortIdentifier(), iJwtinfo.getUser_id());

        IJWTResponse iJWTResponse=new IJWTResponse();
        iJWTResponse.setUser_id(iJwtinfo.getUser_id());
        // The raw login input, not a looked-up name, is echoed back as the user name.
        iJWTResponse.setUser_name(iJwtinfo.getLogin_input());
        iJWTResponse.setToken(token);

        return PGV2ApiResponse.getBasicSuccessResponse(iJWTResponse, "success");
    }

    @PostMapping("/validateSessionToken")
    public PGV2ApiResponse validateSessionToken(@RequestBody PGV2ApiRequest pGV2ApiRequest) throws Exception {
        IJWTInfo iJwtinfo = pGV2ApiRequest.getGenericRequestDataObject(IJWTInfo.class);

        UsernamePasswordAuthenticationToken user = JWTAuthService.validateToken(iJwtinfo.getToken());

        // A null result is the only path to the 401 body; exceptions from decoding or
        // validateToken propagate out of the handler instead.
        if (user != null) {
            return PGV2ApiResponse.getEmptySuccessResponse("valid");
        }

        // Rejections use UNAUTHORIZED status with identical user and system messages.
        return PGV2ApiResponse.builder()
                .status(HttpStatus.UNAUTHORIZED)
                .userMessage("Unauthorized - Access denied or session timed out!")
                .sysErrorMessage("Unauthorized - Access denied or session timed out!")
                .build();

    }

}
