/*
 * Maps loyalty card photos to JPEG files in the app's external Pictures directory, and creates,
 * looks up and deletes those files. A card can have up to four files, named from the side and the
 * barcode, such as Front_<barcode>.jpg and Front_<barcode>_crop.jpg, and there is one temp file
 * per side. The create methods make the directory and an empty file if needed, and they throw
 * IOException when storage is unavailable. The get methods return an absolute path only for a file
 * that already exists, and an empty string otherwise. The delete methods build their paths through
 * the get methods.
 */
package app.util;

import android.content.Context;
import android.os.Environment;

import app.giftcard.model.LoyaltyCard;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ImageFileUtils {

    /**
     * Removes the back side and then the front side, and each time both the crop and the full
     * photo; no result is reported.
     */
    public static void deleteAllPhotos(Context context, LoyaltyCard loyaltyCard){
        deletePhoto(context, false, loyaltyCard);
        deletePhoto(context, true, loyaltyCard);
    }

    /**
     * The crop and the full photo are removed independently. If a lookup returned "", delete on
     * that path fails and that file is skipped. Returns true when either file was deleted.
     */
    public static boolean deletePhoto(Context context, boolean isFront, LoyaltyCard loyaltyCard) {
        File fileCrop = new File(getCropPhotoPath(context, isFront, loyaltyCard));
        boolean cropDeleted = fileCrop.delete();
        File file = new File(getPhotoPath(context, isFront, loyaltyCard));
        boolean photoDeleted = file.delete();
        return cropDeleted || photoDeleted;
    }

    /**
     * Deletes every regular file in the Pictures directory whose name starts with Front or Back.
     * That matches the photos and crops of every barcode as well as the temp files. Directories
     * are left alone and failed deletes are ignored.
     */
    public static void deleteTempFiles(Context context) {
        File picturesDir = getPicturesDir(context);
        if (picturesDir == null || !picturesDir.exists()) {
            return;
        }
        if (picturesDir != null && picturesDir.isDirectory()){
            File[] files = picturesDir.listFiles();
            if(files!=null){
                for(File file : files){
                    if(file!=null && file.isFile()){
                        String name = file.getName();
                        if(name.startsWith("Front") || name.startsWith("Back")){
                            file.delete();
                        }
                    }
                }
            }
        }
    }

    /**
     * Deletes only the full front and back photos of the card; the crops stay on disk.
     */
    public static void deletePhotoPair(Context context, LoyaltyCard loyaltyCard) {
        File frontFile = new File(getPhotoPath(context, true, loyaltyCard));
        frontFile.delete();
        File backFile = new File(getPhotoPath(context, false, loyaltyCard));
        backFile.delete();
    }

    /**
     * Removes both temp files; because each side's path comes from getTempPhotoPath, a side with
     * no file is skipped.
     */
    public static void deleteAllTempFiles(Context context){
        deleteTempFront(context);
        deleteTempBack(context);
    }

    public static void deleteTempBack(Context context) {
        File file = new File(getTempPhotoPath(context, false));
        file.delete();
    }

    public static void deleteTempFront(Context context) {
        File file = new File(getTempPhotoPath(context, true));
        file.delete();
    }

    public static void deleteCropPhotoPair(Context context, LoyaltyCard nearbyCard) {
        File frontFile = new File(getCropPhotoPath(context, true, nearbyCard));
        frontFile.delete();
        File backFile = new File(getCropPhotoPath(context, false, nearbyCard));
        backFile.delete();
    }

    /**
     * Returns the crop path only when the file exists; an unmounted medium, a missing directory or
     * a missing file all give an empty string. With barcode 12345 and isFront true, the name is
     * Front_12345_crop.jpg.
     */
    public static String getCropPhotoPath(Context context, boolean isFront, LoyaltyCard loyaltyCard) {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(picturesDir==null || !picturesDir.exists()){
                return imagePath;
            }
            String imageFileName = (isFront ? "Front_" : "Back_") + loyaltyCard.getBarcode() + "_crop.jpg";
            File imageFile = new File(picturesDir, imageFileName);
            if (imageFile.exists()) {
                imagePath = imageFile.getAbsolutePath();
            }
        }
        return imagePath;
    }

    /**
     * Returns null when external storage is not mounted; the directory returned may still not
     * exist, so a caller has to check exists().
     */
    public static File getPicturesDir(Context context){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) : null;
    }

    /**
     * Makes sure the directory and the crop file exist and returns the file's absolute path; an
     * existing file is kept and returned unchanged. mkdir creates only the last level of the path,
     * and a false result there ends in IOException.
     */
    public static String createCropPhotoFile(Context context, boolean isFront, LoyaltyCard loyaltyCard) throws IOException{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("External media not mounted");
        }
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            throw new IOException("External storage not available");
        }
        boolean dirExistOrCreated = true;
        if(!picturesDir.exists()) {
            dirExistOrCreated = picturesDir.mkdir();
        }
        if (!dirExistOrCreated) {
            throw new IOException("Pictures directory not found");
        }
        String imageFileName = (isFront ? "Front_" : "Back_") + loyaltyCard.getBarcode() + "_crop.jpg";
        File imageFile = new File(picturesDir, imageFileName);
        if (!imageFile.exists()) {
            if (!imageFile.createNewFile()) {
                throw new FileNotFoundException("File not found on path : " + imageFile.getAbsolutePath());
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Same steps as createCropPhotoFile, but for the full photo, named without the _crop suffix;
     * for example Back_12345.jpg is the back side of barcode 12345.
     */
    public static String createPhotoFile(Context context, boolean isFront, LoyaltyCard loyaltyCard) throws IOException{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("External media not mounted");
        }
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            throw new IOException("External storage not available");
        }
        boolean dirExistOrCreated = true;
        if(!picturesDir.exists()) {
            dirExistOrCreated = picturesDir.mkdir();
        }
        if (!dirExistOrCreated) {
            throw new IOException("Pictures directory not found");
        }
        String imageFileName = (isFront ? "Front_" : "Back_") + loyaltyCard.getBarcode() + ".jpg";
        File imageFile = new File(picturesDir, imageFileName);
        if (!imageFile.exists()) {
            if (!imageFile.createNewFile()) {
                throw new FileNotFoundException("File not found on path : " + imageFile.getAbsolutePath());
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Lookup counterpart of createPhotoFile: the path is returned only if the file already exists,
     * otherwise an empty string.
     */
    public static String getPhotoPath(Context context, boolean isFront, LoyaltyCard loyaltyCard) {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(picturesDir==null || !picturesDir.exists()){
                return imagePath;
            }
            String imageFileName = (isFront ? "Front_" : "Back_") + loyaltyCard.getBarcode() + ".jpg";
           File imageFile = new File(picturesDir, imageFileName);
            if (imageFile.exists()) {
                imagePath = imageFile.getAbsolutePath();
            }
        }
        return imagePath;
    }

    /**
     * Creates the temp file for one side. It does not depend on any card, so repeated calls return
     * the same file. Joining the prefix and the suffix gives Front__temp.jpg or Back__temp.jpg.
     */
    public static String createTempPhotoFile(Context context, boolean isFront) throws IOException{
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            throw new IOException("External media not mounted");
        }
        File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (picturesDir == null) {
            throw new IOException("External storage not available");
        }
        boolean dirExistOrCreated = true;
        if(!picturesDir.exists()) {
            dirExistOrCreated = picturesDir.mkdir();
        }
        if (!dirExistOrCreated) {
            throw new IOException("Pictures directory not found");
        }
        String imageFileName = (isFront ? "Front_" : "Back_") + "_temp.jpg";
        File imageFile = new File(picturesDir, imageFileName);
        if (!imageFile.exists()) {
            if (!imageFile.createNewFile()) {
                throw new FileNotFoundException("File not found on path : " + imageFile.getAbsolutePath());
            }
        }
        return imageFile.getAbsolutePath();
    }

    /**
     * Returns the temp file path only if the file exists; otherwise it returns an empty string,
     * and deleteTempFront or deleteTempBack then deletes nothing, without error.
     */
    public static String getTempPhotoPath(Context context, boolean isFront) {
        String imagePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if(picturesDir==null || !picturesDir.exists()){
                return imagePath;
            }
            String imageFileName = (isFront ? "Front_" : "Back_") + "_temp.jpg";
            File imageFile = new File(picturesDir, imageFileName);
            if (imageFile.exists()) {
                imagePath = imageFile.getAbsolutePath();
            }
        }
        return imagePath;
    }
}
