/*
 * Loads and caches images for app screens from three sources: bundled drawable resources, PNG
 * assets, and files saved in a private app directory. One shared instance is created lazily with
 * the application context. At construction it indexes drawable names and saved file names, so
 * lookups check those indexes before decoding. Decoded bitmaps, and the drawables that wrap them,
 * are kept per caller key, and a caller frees its images by passing the same key to the recycle
 * methods. onDestroy empties the indexes and drops the shared instance, so the next getInstance
 * rebuilds it.
 */
package com.valsabex.tst.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.valsabex.tst.mobile.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ResourceManager {
	
	/**
	 * Holds the application context taken in the constructor, so the shared instance does not keep
	 * alive whichever Activity first asked for it.
	 */
	private Context context = null;
	
	/**
	 * Instance of ResourceManager. 
	 */
	private static ResourceManager resourceManager;
	
	/**
	 * Directory in which the locally stored images can be found
	 */
	private File imagesDir = null;
	
	/**
	 * Images that are supplied within res/drawable of project
	 */
	private List<String> drawableImageNames = null;
	
	/**
	 * Images that are saved on Local Storage
	 */
	private HashMap<String, Boolean> localImageNamesMap = null;
	
	private HashMap<String, Bitmap> localBitmapResource = null;
	
	private HashMap<String, Integer> localBitmapResourceUsage = null;
	
	private String HYPHEN_SYMBOL = "-";
	
	String LOCAL_IMAGES = "local_images";
	
	/**
	 * Bitmaps handed out, keyed first by caller key and then by image key. They are reused while
	 * not recycled and freed together by recycleClassLevelBitmaps.
	 */
	private HashMap <String, HashMap <String, Bitmap>> recycleClassLevelBitmaps;
		
	/**
	 * Same layout as recycleClassLevelBitmaps, but holding the BitmapDrawables built by
	 * getBitmapDrawableCached.
	 */
	private HashMap <String, HashMap<String, BitmapDrawable>> recycleClassLevelBitmapDrawables;
	
	/**
	 * Working references used by getBitmapDrawableCached, which resets both to null at the start
	 * of each call.
	 */
	private BitmapDrawable bitmapDrawableObjRef;

	private Bitmap bitmapObjRef;
	
	/**
	 * Creates every map before loadLocalFiles runs, because that call fills drawableImageNames and
	 * localImageNamesMap.
	 */
	private ResourceManager (Context context) {
		this.context = context.getApplicationContext();
		drawableImageNames = new ArrayList<String>();
		localImageNamesMap = new HashMap<String, Boolean>(10);	
		localBitmapResource = new HashMap<String, Bitmap>();
		localBitmapResourceUsage = new HashMap<String, Integer>();
		recycleClassLevelBitmaps = new HashMap <String, HashMap <String, Bitmap>>();
		recycleClassLevelBitmapDrawables = new HashMap <String, HashMap<String, BitmapDrawable>>();
		// for R.drawable images and disk images
		loadLocalFiles();
	}
	
	private void loadLocalFiles() {
		// Reflection over the generated R.drawable class gives one public field per drawable, so
		// the field names are the resource names that getBitmapCached later matches against.
		Field [] drawableFields = R.drawable.class.getFields();
		for (Field field : drawableFields) {
			drawableImageNames.add(field.getName());
		}	
		
		
		// for disk images
		imagesDir = context.getDir(LOCAL_IMAGES, Context.MODE_PRIVATE);
		// getDir creates the private directory if it is missing, so on first run the listing is
		// empty and no names are indexed.
		String [] contents = imagesDir.list();
		for (int i = 0 ; i < contents.length ; i++) {
			// Only file names are stored, each mapped to true; a missing entry means the image is
			// not saved locally.
			localImageNamesMap.put(contents[i], true);
		}
	}
	
	/**
	 * Once the instance exists, the context passed on later calls is ignored.
	 */
	public static ResourceManager getInstance (Context context) {
		if (resourceManager == null)
			resourceManager = new ResourceManager(context);
				
		return resourceManager;
	}
	
	public boolean isImageExists(String name) {
		// Counts only files indexed at startup or written by saveImageToLocalStorage; drawables
		// and assets are not reported.
		return (localImageNamesMap.get(name) != null && localImageNamesMap.get(name) == true);			
	}
	 
	/**
	 * Looks in order at this caller's cache, then the saved-file index, then the drawable names. A
	 * cached bitmap is reused only if it has not been recycled. For example, a key that exists
	 * both as a saved file and as a drawable decodes the saved file.
	 */
	public Bitmap getBitmapCached(String imageKey, String callByClassName ) {
		Bitmap bitmapObj = null; 
		if (recycleClassLevelBitmaps.containsKey(callByClassName) && recycleClassLevelBitmaps.get(callByClassName).containsKey(imageKey)) { 
			bitmapObj = recycleClassLevelBitmaps.get(callByClassName).get(imageKey);
			if (bitmapObj != null && !bitmapObj.isRecycled()) {
				return bitmapObj;
			} 
		} 
		
		if (localImageNamesMap.get(imageKey) != null && localImageNamesMap.get(imageKey) == true) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(new File(imagesDir, imageKey));
				BitmapFactory.Options options = new BitmapFactory.Options();
				// inScaled false keeps the stored pixel size with no density scaling, and
				// ARGB_8888 asks for full 32-bit colour.
				options.inScaled = false;
				options.inPurgeable = true;
				options.inInputShareable = true;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				bitmapObj = BitmapFactory.decodeStream(inputStream, null, options);
			} catch (IOException e) {
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {			
					}
			}
			
		} else if (drawableImageNames.contains(imageKey)) {
				bitmapObj = getBitmapNonCached(imageKey, callByClassName);
		}
		
		// The result is recorded even when null. addBitmapForRecycling leaves any existing entry
		// for this caller and key in place.
		addBitmapForRecycling(bitmapObj, imageKey, callByClassName);
			
		return bitmapObj;
	
	}
	
	private Bitmap getBitmapNonCached(String imageKey, String callByClassName) {
		 Bitmap bitmap = null;
		// getIdentifier returns 0 for an unknown name, which leaves the result null.
		int resId = context.getResources().getIdentifier(imageKey, "drawable", context.getPackageName());
		if (resId != 0) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			options.inPurgeable = true;
			options.inInputShareable = true;
			bitmap = BitmapFactory.decodeResource(context.getResources(), resId, options);
		}
		return bitmap;
	}
	
	/**
	 * Creates the caller's inner map on first use. Within that map, the first bitmap stored for a
	 * key is kept and later ones are ignored.
	 */
	private void addBitmapForRecycling (Bitmap bitmap, String imageKey, String callByClassName) {
		HashMap <String, Bitmap> lRecycleClassLevelBitmaps;
		if (!recycleClassLevelBitmaps.containsKey(callByClassName)) { 
			recycleClassLevelBitmaps.put(callByClassName, new HashMap <String, Bitmap>());
			lRecycleClassLevelBitmaps = recycleClassLevelBitmaps.get(callByClassName);
			lRecycleClassLevelBitmaps.put(imageKey, bitmap);
		} else { 
			lRecycleClassLevelBitmaps = recycleClassLevelBitmaps.get(callByClassName);
			if (!lRecycleClassLevelBitmaps.containsKey(imageKey)) { 
				lRecycleClassLevelBitmaps.put(imageKey, bitmap);
			} 
		}
	}
	/**
	 * recycle Bitmaps
	 */
	public void recycleClassLevelBitmaps (String callByClassName) {
		// Recycles every live bitmap stored for this caller, then removes the caller key, so the
		// next getBitmapCached call for it decodes afresh. Bitmaps handed out under this key must
		// not be drawn after this call.
		HashMap <String, Bitmap> lRecycledClassLevelBitmaps;
		if (recycleClassLevelBitmaps.get (callByClassName) != null) {
			lRecycledClassLevelBitmaps = recycleClassLevelBitmaps.get(callByClassName);
			for (String images : lRecycledClassLevelBitmaps.keySet()) {
				Bitmap currentBitmap = lRecycledClassLevelBitmaps.get(images);
				if (currentBitmap != null && !currentBitmap.isRecycled()) {
					currentBitmap.recycle(); 
				} 
				// Replacing the value of an existing key does not change the map's structure, so
				// doing it inside the keySet loop does not break the iteration.
				lRecycledClassLevelBitmaps.put(images, null);				
			}
			
			recycleClassLevelBitmaps.get(callByClassName).clear();
			recycleClassLevelBitmaps.put(callByClassName, null);
			recycleClassLevelBitmaps.remove(callByClassName);
		}
	}
	
	/**
	 * With fallback false, the PNG asset is tried first, and that path itself falls back to
	 * getBitmapCached when the asset file is missing. With fallback true, the call goes straight
	 * to getBitmapCached.
	 */
	public Bitmap getBitmapCached(String imageKey, String callByClassName, boolean fallback) {
		if (!fallback)
			return getBitmapFromAssets (imageKey, callByClassName);
		return getBitmapCached (imageKey, callByClassName);
	}
	
		
	/**
	 * Copies the stream in 1 KB chunks into a file of the given name in the private directory,
	 * replacing any file of that name. The name is indexed only after the copy and flush succeed.
	 * Both streams are closed here, so the caller must not reuse inputStream. On an IOException
	 * the name stays unindexed.
	 */
	public void saveImageToLocalStorage (String imageName, InputStream inputStream) {
		FileOutputStream fos = null;
		try {
			File fileImage = new File(imagesDir, imageName);
			fos = new FileOutputStream(fileImage);
			byte[] buffer = new byte[1024];
			int len1 = 0;
			while ((len1 = inputStream.read(buffer)) != -1) {
				fos.write(buffer, 0, len1);
			}
			fos.flush();
			localImageNamesMap.put(imageName, true);
		} catch (IOException ex) {
			
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (inputStream != null)
					inputStream.close();
			} catch (IOException ex1) { }
		}			
	}
	
	/**
	 * Recycles the bitmaps held in localBitmapResource and empties the indexes; the per-caller
	 * caches are left as they are. Clearing the static reference makes the next getInstance build
	 * a fresh instance that rescans the drawables and the directory.
	 */
	public void onDestroy() {
		Iterator<String> it = localBitmapResource.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			Bitmap bitmap = localBitmapResource.get(key);
			bitmap.recycle();
		}
		
		localBitmapResource.clear();
		localBitmapResourceUsage.clear();
		localImageNamesMap.clear();
		drawableImageNames.clear();
		
		imagesDir = null;			
		resourceManager = null;
	}
	
	/**
	 * Checks the caller's cache first, then opens assets/<imageKey>.png. A successfully decoded
	 * asset is returned at once, without being stored per caller.
	 */
	private Bitmap getBitmapFromAssets(String imageKey, String callByClassName) {
		Bitmap bitmap = null;
		InputStream inputStream = null;
		if (callByClassName != null && recycleClassLevelBitmaps.containsKey(callByClassName) && recycleClassLevelBitmaps.get(callByClassName).containsKey(imageKey)) { 
			bitmap = recycleClassLevelBitmaps.get(callByClassName).get(imageKey);
			if (bitmap != null && !bitmap.isRecycled()) {
				return bitmap;
			} 
		} 
		{
			// Set only when the asset file is missing. Any other IOException leaves it false, and
			// the method returns the bitmap as it stands, usually null.
			boolean fallback = false;
			try {
				String nameWithExtention = imageKey + ".png";
				inputStream = context.getAssets().open(nameWithExtention);
				Bitmap assetBitmap = BitmapFactory.decodeStream(inputStream);
				return assetBitmap;
			} catch (FileNotFoundException e) {
				fallback = true;
			} catch (IOException e) {
				
			} finally {
				if (inputStream != null)
					try {
						inputStream.close();
					} catch (IOException e) {}
			}
			
			if (callByClassName != null) {
				addBitmapForRecycling(bitmap, imageKey, callByClassName);
			}
			if (fallback)
				bitmap = getBitmapCached(imageKey, callByClassName);
		}
		return bitmap;
	}
	
	
	/**
	 * Reuses this caller's drawable if its bitmap is still live. Otherwise it builds a new
	 * BitmapDrawable over the bitmap from getBitmapCached, with density taken from the Resources
	 * passed in, and stores it per caller. Dither and anti-alias are set on every drawable
	 * returned. Returns null when no image is found.
	 */
	public BitmapDrawable getBitmapDrawableCached(String imageKey, String callByClassName) {
		bitmapDrawableObjRef = null;
		bitmapObjRef = null;
		if (context == null)
			return null;
		boolean isBitMapDrawableAvailableForRecycling = false;
		if (recycleClassLevelBitmapDrawables.containsKey(callByClassName) && recycleClassLevelBitmapDrawables.get(callByClassName).containsKey(imageKey)) { 
			bitmapDrawableObjRef = recycleClassLevelBitmapDrawables.get(callByClassName).get(imageKey);
			if (bitmapDrawableObjRef != null && bitmapDrawableObjRef.getBitmap() != null && !bitmapDrawableObjRef.getBitmap().isRecycled()) {
				isBitMapDrawableAvailableForRecycling = true;
			}
			
		} 
		
		if (!isBitMapDrawableAvailableForRecycling) {
			bitmapObjRef = getBitmapCached(imageKey, callByClassName);
			if (bitmapObjRef != null) {  
				bitmapDrawableObjRef = new BitmapDrawable(context.getResources(), getBitmapCached(imageKey, callByClassName));
				addBitmapDrawableForRecycling(bitmapDrawableObjRef, imageKey, callByClassName);
			}
			
		} 
		if (bitmapDrawableObjRef != null) {
			bitmapDrawableObjRef.setDither(true);
			bitmapDrawableObjRef.setAntiAlias(true);
		}
		return bitmapDrawableObjRef;
	}
	
	/**
	 * Loads frames named commonName1, commonName2 and so on, stopping at the first name that
	 * yields null, so a gap ends the list. For example, with spin1 to spin3 present, the loop asks
	 * for spin4, gets null, and returns three drawables; without spin1 the list is empty.
	 */
	public List<BitmapDrawable> getBitmapDrawableFrames(String commonName, String callByClassName) {
		List <BitmapDrawable> gifFrameDrawables = new ArrayList <BitmapDrawable>();
		BitmapDrawable bitmapDrawable;
		int frameCount = 1;
		while ((bitmapDrawable = getBitmapDrawableCached(commonName + frameCount++, callByClassName)) != null) {
			gifFrameDrawables.add(bitmapDrawable);
		}
		return gifFrameDrawables;
	}
	
	/**
	 * Follows the same first-stored-wins rule as addBitmapForRecycling, applied to drawables.
	 */
	private void addBitmapDrawableForRecycling (BitmapDrawable bitmapDrawable, String imageKey, String callByClassName) {
		HashMap<String, BitmapDrawable> lRecycleClassLevelBitmapDrawables;
		if (!recycleClassLevelBitmapDrawables.containsKey(callByClassName)) { 
			recycleClassLevelBitmapDrawables.put(callByClassName, new HashMap<String, BitmapDrawable>());
			lRecycleClassLevelBitmapDrawables = recycleClassLevelBitmapDrawables.get(callByClassName);
			lRecycleClassLevelBitmapDrawables.put(imageKey, bitmapDrawable);
		} else { 
			lRecycleClassLevelBitmapDrawables = recycleClassLevelBitmapDrawables.get(callByClassName);
			if (!lRecycleClassLevelBitmapDrawables.containsKey(imageKey)) { 
				lRecycleClassLevelBitmapDrawables.put(imageKey, bitmapDrawable);
			} 
		}
	}
	/**
	 * Recycles the caller's plain bitmaps first, then the bitmaps inside its drawables, and
	 * removes the caller key. The bitmap-level call runs only when the caller has drawables
	 * stored.
	 */
	public void recycleClassLevelBitmapDrawables (String callByClassName) {
		HashMap <String, BitmapDrawable> lRecycledClassLevelBitmapDrawables;
		if (recycleClassLevelBitmapDrawables.get (callByClassName) != null) {
			recycleClassLevelBitmaps (callByClassName);
			lRecycledClassLevelBitmapDrawables = recycleClassLevelBitmapDrawables.get(callByClassName);
			for (String images : lRecycledClassLevelBitmapDrawables.keySet()) {
				BitmapDrawable currentBitmapDrawable = lRecycledClassLevelBitmapDrawables.get(images);
				// Drawables may wrap bitmaps that were cached under the same caller, and the
				// isRecycled check skips those already freed by the call above.
				if (currentBitmapDrawable.getBitmap() != null && !currentBitmapDrawable.getBitmap().isRecycled()) {
					currentBitmapDrawable.getBitmap().recycle();
				} 
				lRecycledClassLevelBitmapDrawables.put(images, null);				
			}
			lRecycledClassLevelBitmapDrawables.clear();
			recycleClassLevelBitmapDrawables.get(callByClassName).clear();
			recycleClassLevelBitmapDrawables.remove(callByClassName);
		} 
	}
	
	/**
	 * Walks the view tree depth first and detaches each background drawable from its view, so a
	 * drawable held elsewhere no longer references that view. Only backgrounds are handled, not
	 * image drawables or foregrounds.
	 */
	public void releaseCallBacksOfDrawables (View parent) {
		if (parent != null) {
			if (parent.getBackground() != null)
				parent.getBackground().setCallback(null);	
			
			if (parent instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {			
					View child = ((ViewGroup) parent).getChildAt(i);
					releaseCallBacksOfDrawables(child);
				}
			}
		}
	}
	
	
}
