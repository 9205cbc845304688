/*
 * Extends IdParams with a registration image string; CAR_ADD_IMAGES1_0 declares it as its request.
 */
package com.belnofen.ci.network.params;

/**
 * 添加车辆图片
 */
public class CarImagesParams extends IdParams {
    private static final long serialVersionUID = 389564922036852565L;

    public String registrationImages;
}
