/*
 * Binding adapters that let layouts drive visibility, images, text and the camera-type radio from
 * bound values. Three adapters share the show attribute and are told apart by view type and bound
 * value type; a null value hides the view in some adapters and is ignored in others.
 */
@file:JvmName("DataBindingAdaptersKt")

package com.lanvatro.sky.helpers

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.BindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanvatro.sky.drone_control.drone.CameraTypes
import com.lanvatro.sky.views.RgbMultispectralRadio

/**
 *
 * Contains DataBinding custom bindings [BindingAdapter]
 */
@Suppress("unused")
@BindingAdapter("show")
fun ProgressBar.showProgress(show: LiveData<Boolean>){
    // Reads the LiveData's value once at binding time; a null value counts as hidden.
    visibility = if(show.value == true) View.VISIBLE else View.GONE
}

@BindingAdapter("show")
fun View.showView(show : Boolean ? = null){
    // A null value leaves visibility as the layout set it, for this view and for the radio below.
    if(show == true){
        visibility = View.VISIBLE
        requestLayout()
    }else if(show == false){
        visibility = View.GONE
    }
}
@BindingAdapter("show")
fun RgbMultispectralRadio.showView(show : MutableLiveData<Boolean>){
    if(show.value == true){
        visibility = View.VISIBLE
        requestLayout()
    }
    else if(show.value == false){
        visibility = View.GONE
    }
}
@BindingAdapter("setListener")
fun RgbMultispectralRadio.setListener(listener:(CameraTypes)->Unit){
    setOnChangeListener(listener)
}
@BindingAdapter("type")
fun RgbMultispectralRadio.setType(type:CameraTypes){
    setCamerType(type)
}

@BindingAdapter("visibleInvisible")
fun View.visibleInvisible(show : Boolean ? = null){
    // INVISIBLE keeps the view's space in layout, and a null value counts as hidden.
    visibility = if(show == true){
        View.VISIBLE
    }else View.INVISIBLE
}

@BindingAdapter("android:src")
fun ImageView.setImageDrawable(drawable: Drawable?) {
    // A null drawable keeps the current image instead of clearing it.
    drawable?.let { setImageDrawable(it) }
}
@BindingAdapter("android:src")
fun ImageView.setImageResource(resource: Int)=setImageResource(resource)

@BindingAdapter("android:text")
fun TextView.setTextViewResource(resource : Int? = null){
    // The int is used as a string resource id; null clears the text.
    if(resource!=null)setText(resource)
    else setText(null)
}
@BindingAdapter("setText")
fun TextView.setTextViewText(text : String? = null){
    if(text == null) setText(null)
    else setText(text)
}
