/*
 * Lets the user rotate and crop an image handed over through TPVotingApp's cropped-image slot.
 * onCreate reads the bitmap from that slot into a fixed-aspect CropImageView. The crop button
 * writes the cropped result back into the same slot and finishes with RESULT_OK. The caller must
 * therefore fill the slot before starting this screen and read it again after RESULT_OK; leaving
 * by back keeps the original bitmap and the default cancelled result.
 */
package activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;

import it.zennovan.tpvoting.R;

import utils.TPVotingApp;
import utils.Utils;

public class CropImageActivity extends ActionBarActivity implements View.OnClickListener
{

    private CropImageView cropImageView;
    private Button buttonCrop, buttonRotate;

    Bitmap imageBitmap, croppedImage;
    private ImageView menu;
    private ImageView title;
    private TextView titleText;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        // Reuses the shared custom action bar layout, hiding its menu button and text title and
        // showing only the image title.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.abs_layout);
        menu = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.imageButton);
        title = (ImageView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitleImage);
        titleText = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.TextViewTitle);
        menu.setVisibility(View.GONE);
        titleText.setVisibility(View.GONE);
        title.setVisibility(View.VISIBLE);

        // Null when the caller stored nothing, and the rotate branch checks for that.
        imageBitmap = TPVotingApp.getInstance().getCroppedImage();

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        buttonCrop = (Button) findViewById(R.id.buttonCrop);
        buttonRotate = (Button) findViewById(R.id.buttonRotate);

        cropImageView.setImageBitmap(imageBitmap);
        // guidelines off
        cropImageView.setGuidelines(0);
        cropImageView.setFixedAspectRatio(true);

        buttonCrop.setOnClickListener(this);
        buttonRotate.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.buttonCrop:

                try {

                    // A null crop leaves the activity open with nothing written. The crop is
                    // requested twice, once to test and once to store.
                    if(cropImageView.getCroppedImage()!=null){
                        TPVotingApp.getInstance().setCroppedImage(cropImageView.getCroppedImage());
                        setResult(RESULT_OK);
                        finish();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case R.id.buttonRotate:

                try {
                    if(imageBitmap!=null){
                    // The rotated bitmap replaces imageBitmap, so each press turns the previous
                    // result again, and a later crop works on the rotated image.
                    imageBitmap = Utils.rotate(imageBitmap);
                    cropImageView.setImageBitmap(imageBitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }

    }

}
