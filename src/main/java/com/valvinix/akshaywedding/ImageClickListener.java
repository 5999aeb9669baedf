/*
 * Callback that GalleryFragment implements to open ImageActivity at a tapped position.
 */
package com.valvinix.akshaywedding;

public interface ImageClickListener {

    void onImageClick(int position);

}
