/*
 * Shows one saved card image at full size in a touch image view. The path passed to newInstance is
 * looked up first in Fresco's main disk cache and then in its small-image disk cache. Only when
 * neither cache holds an entry is the path fetched as a URL on a background thread. The toolbar
 * title names the side, front or back, from the second argument.
 */
package app.loyalty.zoom;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.valterix.valterix.R;
import com.valterix.valterix.ValterixApplication;
import com.valterix.valterix.activities.MainScreenActivity;

import app.cards.CardFeedFragment;
import app.ui.binding.ZoomImageBinding;
import app.util.UiUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;

public class CardZoomFragment extends CardFeedFragment {
    private ZoomImageBinding binding;
    private String imagePath;
    private boolean isFrontImage;

    /**
     * Stores the values under the keys "imagePath" and "image", which onCreate reads back.
     */
    public static CardZoomFragment newInstance(String imagePath, boolean isFrontImage) {
        Bundle args = new Bundle();
        args.putString("imagePath", imagePath);
        args.putBoolean("image", isFrontImage);
        CardZoomFragment fragment = new CardZoomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With arguments, a missing path becomes an empty string and a missing side defaults to
        // front. With no arguments, imagePath stays null and isFrontImage stays false.
        if (getArguments() != null) {
            imagePath = getArguments().getString("imagePath", "");
            isFrontImage = getArguments().getBoolean("image", true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.loyalty_card_full_image_fragment, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@Nullable View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ValterixApplication.logScreenView(getActivity(), "LoyaltyCard Zoom Image",
                CardZoomFragment.class.getSimpleName());
        ((MainScreenActivity) getActivity()).setToolbarNavigation();
        ((MainScreenActivity) getActivity()).updateTitle(isFrontImage ? "Front Image" : "Back Image");
        ((MainScreenActivity) getActivity()).setToolbarDefault();
        ((MainScreenActivity) getActivity()).setToolbarBack();
        // The key is built from the path's URI, so a cache hit needs the same string that the
        // image was first requested with.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                .getEncodedCacheKey(ImageRequest.fromUri(imagePath), getActivity());
        BinaryResource resource =
                ImagePipelineFactory
                        .getInstance()
                        .getMainFileCache()
                        .getResource(cacheKey);
        if (resource != null) {
            // The disk cache resource is cast to FileBinaryResource to reach its backing file. A
            // hit whose file is null leaves the image empty and does not fall back to the URL.
            File file = ((FileBinaryResource) resource).getFile();
            if (file != null) {
                binding.touchImage.setImageURI(Uri.fromFile(file));
            }
        } else {
            // The main cache missed, so the small-image disk cache is tried with the same key.
            resource = ImagePipelineFactory
                    .getInstance()
                    .getSmallImageFileCache()
                    .getResource(cacheKey);
            if (resource != null) {
                File file = ((FileBinaryResource) resource).getFile();
                if (file != null) {
                    binding.touchImage.setImageURI(Uri.fromFile(file));
                }
            } else {
                // The path is opened as a URL only when both caches miss.
                loadImageFromUrl();
            }
        }
    }

    @Override
    public void onReturnedTo() {
        // On return the toolbar shows close instead of the back button set in onViewCreated.
        super.onReturnedTo();
        ((MainScreenActivity) getActivity()).setToolbarDefault();
        ((MainScreenActivity) getActivity()).setToolbarClose();
    }

    private void loadImageFromUrl() {
            // Network access and decoding run off the main thread, and try-with-resources closes
            // the stream after decoding.
            new Thread() {
                @Override
                public void run() {
                    try (InputStream stream = new URL(imagePath).openStream()) {
                        // decodeStream returns null for data it cannot decode, and the view is
                        // then given a null bitmap.
                        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                        // The bitmap is posted only if the activity is still usable.
                        if (!UiUtils.isActivityUnusable(getActivity())) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    binding.touchImage.setImageBitmap(bitmap);
                                }
                            });
                        }
                    } catch (IOException error) {
                        // On failure the stack trace is printed and the view keeps whatever it
                        // showed before.
                        error.printStackTrace();
                    }
                }
            }.start();
    }
}
