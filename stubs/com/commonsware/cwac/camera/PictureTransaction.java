/*
 * Stand-in for the CWAC camera library, which no registry serves: one picture request, carrying
 * the host that receives the picture.
 */
package com.commonsware.cwac.camera;

public class PictureTransaction {
    private final CameraHost host;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }

    public CameraHost getHost() {
        return host;
    }
}
