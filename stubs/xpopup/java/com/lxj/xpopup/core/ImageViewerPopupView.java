// Stand-in for XPopup (com.lxj.xpopup), written from this app's calls.
package com.lxj.xpopup.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.lxj.xpopup.R;
import com.lxj.xpopup.interfaces.XPopupImageLoader;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Shows one picture over the whole screen, loaded by the image loader; a tap on it closes the
 * viewer. The save button (shown unless isShowSaveButton(false)) copies the loader's file of the
 * picture into the gallery.
 */
public class ImageViewerPopupView extends BasePopupView {
    private final Object url;
    private final XPopupImageLoader imageLoader;
    private boolean isShowSaveButton = true;

    public ImageViewerPopupView(Context context, Object url, XPopupImageLoader imageLoader) {
        super(context);
        this.url = url;
        this.imageLoader = imageLoader;
        ViewGroup.LayoutParams params = getPopupContentView().getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.xpopup_image_viewer;
    }

    public ImageViewerPopupView isShowSaveButton(boolean isShowSaveButton) {
        this.isShowSaveButton = isShowSaveButton;
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ImageView imageView = findViewById(R.id.xpopup_viewer_image);
        imageView.setOnClickListener(v -> dismiss());
        imageLoader.loadImage(0, url, imageView);
        View save = findViewById(R.id.xpopup_viewer_save);
        save.setVisibility(isShowSaveButton ? View.VISIBLE : View.GONE);
        save.setOnClickListener(v -> save());
    }

    /** Copies the picture's file into the gallery off the main thread and tells the outcome. */
    private void save() {
        Context context = getContext();
        new Thread(() -> {
            File file = imageLoader.getImageFile(context, url);
            boolean saved = false;
            if (file != null) {
                try {
                    saved = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                            file.getAbsolutePath(), file.getName(), null) != null;
                } catch (FileNotFoundException e) {
                    saved = false;
                }
            }
            int message = saved ? R.string.xpopup_saved : R.string.xpopup_save_failed;
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }).start();
    }
}
