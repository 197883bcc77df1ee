/*
 * Scales a bitmap to 360 pixels wide, keeping its aspect ratio, and returns it as a base64 JPEG
 * data URI for use in a web page.
 */
package com.SolvaZo;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class BitmapEncoder {

    public static String encodeToDataUri(Bitmap bitmap){
        // Height is 360 divided by width/height; for example, 1080x1920 gives 360 / 0.5625 = 640.
        Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap,360,(int)(360/((double)bitmap.getWidth()/(double)bitmap.getHeight())),false);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        newBitmap.compress(Bitmap.CompressFormat.JPEG,100,byteArrayOutputStream);
        byte[] imageArr = byteArrayOutputStream.toByteArray();
        String encodedImage = Base64.encodeToString(imageArr,Base64.DEFAULT);
        return "data:image/jpg;base64,"+encodedImage;
    }

}
