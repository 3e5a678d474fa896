/*
 * A side-menu list fragment that shows the saved user's name, phone number and photo in its
 * header, and opens content screens through the hosting TPVotingUIActivity when a row or the logo
 * is tapped. Tapping the avatar starts a photo flow. A dialog offers the camera or the gallery.
 * onActivityResult decodes the chosen image and puts it on the TPVotingApp singleton for
 * CropImageActivity. When the crop returns, it reads the bitmap back from that singleton, shows it
 * and saves it in the profile under "userProfileData". Views bound in onCreateView are used later
 * by onResume and onActivityResult.
 */
package menu;

import activity.CropImageActivity;
import activity.TPVotingUIActivity;

import adapter.MenuArrayAdapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ListFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import fragment.EventHourFragment;
import fragment.confirmpartecipation.ConfirmTheParticipationFragment;
import fragment.nominationvalues.DiscoverNominationValuesFragment;
import fragment.ratetestimonials.RateTestimonialsFragment;
import fragment.schedule.ScheduleFragment;
import fragment.whereandwhen.WhereAndWhenFragment;

import it.zennovan.tpvoting.R;

import java.io.File;
import java.io.IOException;

import log.LogWrapper;

import model.EmployeeItem;
import model.UserProfileData;

import utils.SharedPreferencesHelper;
import utils.TPVotingApp;
import utils.TPVotingConstants;
import utils.Utils;

import com.calrolin.bdarenaconnector.ui.BDCircleImageView;

/**
 * The Class TPVotingMenuFragment.
 */
public class TPVotingMenuFragment extends ListFragment {

    /**
     * Set only by the camera option. The camera writes its photo to this file, and request code 1
     * in onActivityResult reads it back from here. It is kept in the saved state, since the app
     * may be recreated while the camera is open.
     */
    private Uri imageUri;

    /**
     * Shows the profile photo in the header. Its click listener opens photoDialog.
     */
    private BDCircleImageView avatar;

    private TextView telephoneNumber;

    private TextView nameSurname;

    private ImageView logo;

    /**
     * Loaded in onResume and null when nothing is saved under "userProfileData". The crop branch
     * of onActivityResult writes the new photo into it and saves it again.
     */
    private EmployeeItem user;

    /**
     * Replaced each time onActivityCreated runs.
     */
    private MenuArrayAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reads the stored profile, with null as the default. Any exception while reading or
            // filling the header is printed, and the views keep their previous content.
            user = SharedPreferencesHelper.getSerializePreferenceUser(getActivity(), "userProfileData", null);
            if (user != null) {
                nameSurname.setText(user.getName() + " " + user.getSurname());
                telephoneNumber.setText(user.getMobileNumber());
                // The stored photo string is turned into a Bitmap. The avatar changes only when
                // that gives a non-null bitmap; otherwise the image from the layout stays.
                Bitmap b = Utils.getBytesFromHexString(user.getPhotoProfile());
                if(b != null)
                    avatar.setImageBitmap(Utils.getCircularBitmap(b));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.list_menu, null);
        telephoneNumber = (TextView) v.findViewById(R.id.textViewTelephoneNumber);
        nameSurname = (TextView) v.findViewById(R.id.textViewNameSurname);
        avatar = (BDCircleImageView) v.findViewById(R.id.imageView);
        logo = (ImageView) v.findViewById(R.id.imageLayoutLogoHome);
        logo.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // POP_BACK_STACK_INCLUSIVE pops the entry named "ReturnBack" and every entry above
                // it, so the home screen is not stacked over screens opened earlier. If there is
                // no such entry, nothing is popped.
                getActivity().getSupportFragmentManager().popBackStack("ReturnBack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                switchHomeFragment(new EventHourFragment(), "HomeFragment");
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                photoDialog();
            }
        });
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null)
            imageUri = savedInstanceState.getParcelable("imageUri");
        // The order of R.array.menu sets which case of onListItemClick a row triggers. For
        // example, the first string maps to position 0, WhereAndWhenFragment.
        String[] menuText = getResources().getStringArray(R.array.menu);
        TypedArray imgs = getResources().obtainTypedArray(R.array.menu_img);
        adapter = new MenuArrayAdapter(getActivity(), menuText, imgs);
        setListAdapter(adapter);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        Fragment newContent = null;
        String tag = null;
        // The back stack is popped before the switch. A position outside 0 to 4 still pops it but
        // opens nothing.
        getActivity().getSupportFragmentManager().popBackStack("ReturnBack", FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (position) {
        case 0:
            newContent = new WhereAndWhenFragment();
            tag = "WhereAndWhenFragment";
            break;
        case 1:
            newContent = new ScheduleFragment();
            tag = "ScheduleFragment";
            break;
        case 2:
            newContent = new ConfirmTheParticipationFragment();
            tag = "ConfirmTheParticipationFragment";
            break;
        case 3:
            newContent = new DiscoverNominationValuesFragment();
            tag = "DiscoverNominationValuesFragment";
            break;
        case 4:
            newContent = new RateTestimonialsFragment();
            tag = "RateTestimonialsFragment";
            break;

        default:
            break;
        }
        // newContent stays null only in the default case.
        if (newContent != null)
            switchFragment(newContent, tag);
    }

    /**
     * Switch content.
     * 
     * @param fragment
     *        the fragment
     */
    private void switchFragment(Fragment fragment, String tag) {
        // Returns when the fragment is detached and has no activity. A host that is not a
        // TPVotingUIActivity ignores the request.
        if (getActivity() == null)
            return;
        if (getActivity() instanceof TPVotingUIActivity) {
            TPVotingUIActivity ra = (TPVotingUIActivity) getActivity();
            ra.switchContent(fragment, tag);
        }
    }

    /**
     * Same guards as switchFragment, but it calls switchContentHome. The logo click is the only
     * caller in this class.
     */
    private void switchHomeFragment(Fragment fragment, String tag) {
        if (getActivity() == null)
            return;
        if (getActivity() instanceof TPVotingUIActivity) {
            TPVotingUIActivity ra = (TPVotingUIActivity) getActivity();
            ra.switchContentHome(fragment, tag);
        }
    }

    /**
     * The positive button opens the camera and the negative button opens the gallery. Each closes
     * the dialog first, then starts an activity for result from this fragment, so the result comes
     * back to this fragment's onActivityResult.
     */
    public void photoDialog() {
        // Showing Alert Message
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle(getActivity().getResources().getString(R.string.add_photo));
        alertDialog.setMessage(getActivity().getResources().getString(R.string.replace_photo));
        alertDialog.setIcon(R.drawable.ic_launcher_logo);

        alertDialog.setPositiveButton(getActivity().getResources().getString(R.string.from_camera),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // A fixed file at the root of external storage, so each capture overwrites
                        // the same tmp.png. imageUri is set before the launch because the capture
                        // branch of onActivityResult reads the photo from it.
                        String filePath = Environment.getExternalStorageDirectory().getAbsoluteFile().getAbsolutePath() + "/tmp.png";
                        imageUri = Uri.fromFile(new File(filePath));
                        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        startActivityForResult(cameraIntent, TPVotingConstants.REQUEST_IMAGE_CAPTURE);
                    }
                });

        alertDialog.setNegativeButton(getActivity().getResources().getString(R.string.from_gallery),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(i, TPVotingConstants.PICK_IMAGE);
                    }
                });

        alertDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each of the three request codes is handled only with RESULT_OK. A cancelled result, or
        // any other code, does nothing.
        if (requestCode == TPVotingConstants.REQUEST_IMAGE_CAPTURE && resultCode == Activity.RESULT_OK) {
            // Decodes the camera file with the BitmapFactory options that Utils.decodeFile builds
            // for the same path and activity.
            Bitmap photo = BitmapFactory.decodeFile(imageUri.getPath(), Utils.decodeFile(imageUri.getPath(), getActivity()));
            try {
                Bitmap rotatedBitmap = null;
                ExifInterface exif = new ExifInterface(imageUri.getPath());
                // A missing tag reads as 1, which is normal. Normal, undefined, 90, 180 and 270 are
                // mapped; any other value (a flipped photo) keeps the photo as it is.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
                switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    rotatedBitmap = photo;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    // A tag of 90 applies Utils.rotate once and 180 applies it twice, while 270
                    // uses Utils.rotateFromFront.
                    rotatedBitmap = Utils.rotate(photo);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotatedBitmap = Utils.rotate(Utils.rotate(photo));
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotatedBitmap = Utils.rotateFromFront(photo);
                    break;
                case ExifInterface.ORIENTATION_UNDEFINED:
                    rotatedBitmap = photo;
                    break;
                default:
                    rotatedBitmap = photo;
                    break;
                }
                // The bitmap travels through the TPVotingApp singleton, not the intent.
                // CropImageActivity is started with no extras, and the crop branch reads
                // getCroppedImage back from the same singleton.
                TPVotingApp.getInstance().setCroppedImage(rotatedBitmap);
                startActivityForResult(new Intent(getActivity(), CropImageActivity.class), TPVotingConstants.REQUEST_IMAGE_CROP);
            } catch (IOException e) {
                // If ExifInterface cannot read the file, the crop is never started and the avatar
                // stays unchanged.
                e.printStackTrace();
            }
            
        } else if (requestCode == TPVotingConstants.PICK_IMAGE && resultCode == Activity.RESULT_OK) {
            Uri selectedImageUri = data.getData();
            try {
                String filemanagerstring = selectedImageUri.getPath();
                // The path from Utils.getPath is preferred. The raw path of the URI is the
                // fallback. If both are null, a toast and a log entry are the only outcome.
                String selectedImagePath = Utils.getPath(selectedImageUri, getActivity());
                String filePath = null;
                if (selectedImagePath != null)
                    filePath = selectedImagePath;
                else if (filemanagerstring != null)
                    filePath = filemanagerstring;
                else {
                    Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.path_not_recognized),
                            Toast.LENGTH_LONG).show();
                    LogWrapper.e(TPVotingConstants.LOG_LEVEL, "Bitmap", "Percorso sconosciuto");
                }
                // Null only after the toast branch above, so no crop starts for an unrecognised
                // path.
                if (filePath != null) {
                    Bitmap bitmap = Utils.decodeFile(filePath);
                    TPVotingApp.getInstance().setCroppedImage(bitmap);
                    startActivityForResult(new Intent(getActivity(), CropImageActivity.class), TPVotingConstants.REQUEST_IMAGE_CROP);

                }
            } catch (Exception e) {
                // Any exception while resolving, decoding or starting the crop shows the
                // upload-error toast and logs the exception.
                Toast.makeText(getActivity().getApplicationContext(), getActivity().getResources().getString(R.string.error_uploading_photo),
                        Toast.LENGTH_LONG).show();
                Log.e(e.getClass().getName(), e.getMessage(), e);
            }
        }else if (requestCode == TPVotingConstants.REQUEST_IMAGE_CROP && resultCode == Activity.RESULT_OK) {
            try {
                // Get the cropped image
                Bitmap imageBitmap = TPVotingApp.getInstance().getCroppedImage();
                // The avatar is set before the profile is saved, so a failure while saving leaves
                // the new image on screen but not stored.
                avatar.setImageBitmap(Utils.getCircularBitmap(imageBitmap));
                if (user != null) {
                    user.setPhotoProfile(Utils.BitMapToString(imageBitmap));
                    SharedPreferencesHelper.setSerializePreference(getActivity(), "userProfileData", user);
                } else {
                    // With no saved profile, a UserProfileData copied from an empty EmployeeItem
                    // is created, so the photo is its only set field. It is saved under the same
                    // key that onResume reads.
                    user = new UserProfileData(new EmployeeItem());
                    user.setPhotoProfile(Utils.BitMapToString(imageBitmap));
                    SharedPreferencesHelper.setSerializePreference(getActivity(), "userProfileData", user);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
    }
}
