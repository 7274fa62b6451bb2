// Stand-in for the image-preview module's page fragment (com.luffy.imagepreviewlib, not served; the app names
// it by its shrunk name com.luffy.imagepreviewlib.a.b): a support Fragment showing one bitmap, fitted to the
// page, whose bitmap can be swapped in place.
package com.luffy.imagepreviewlib.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagePreviewFragment extends Fragment {

    private Bitmap bitmap;
    private ImageView imageView;

    public static ImagePreviewFragment newInstance(Bitmap bitmap) {
        ImagePreviewFragment fragment = new ImagePreviewFragment();
        fragment.bitmap = bitmap;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        imageView = null;
    }

    /** Replaces the shown bitmap (after a filter change). */
    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
