package com.cynefen.bimoo.dto;

import java.io.Serializable;

/**
 * Subclasses put their own fields first, joined by '&' to requiredParams.
 */
public abstract class BaseDTO implements Serializable {

    /**
     * Builds the form parameters of this object followed by the given parameters.
     */
    public abstract String appendParams(String requiredParams);
}
