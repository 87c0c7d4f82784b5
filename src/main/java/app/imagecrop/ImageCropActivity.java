package app.imagecrop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

/**
 * Runs an ImageCropFragment for the intent built by ImageCropIntent. A tap on the image confirms
 * the crop and returns RESULT_OK with the output URI; Back returns RESULT_CANCELED.
 */
public class ImageCropActivity extends FragmentActivity {

    private ImageCropFragment cropFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        cropFragment = ImageCropFragment.newInstance(getIntent());
        cropFragment.setListener(result -> {
            setResult(RESULT_OK, result);
            finish();
        });
        getSupportFragmentManager().beginTransaction().replace(container.getId(), cropFragment).commitNow();
        container.setOnClickListener(v -> cropFragment.confirmCrop());
    }

    @Override
    public void onBackPressed() {
        cropFragment.cancelCrop();
        setResult(RESULT_CANCELED, new Intent());
        super.onBackPressed();
    }
}
