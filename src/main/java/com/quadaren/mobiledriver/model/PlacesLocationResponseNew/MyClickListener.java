/*
 * Callback for a click on the item at a given list position.
 */
package com.quadaren.mobiledriver.model.PlacesLocationResponseNew;

import android.view.View;

public interface MyClickListener {


    public void onClick(View view,int position);

}
