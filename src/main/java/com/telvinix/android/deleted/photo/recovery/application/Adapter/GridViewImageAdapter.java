/*
 * Fills a grid in which each cell stands for one folder of image files, showing its name, its file
 * count and up to twelve thumbnails in two rows of six. Folder data is read from the static
 * FilesCollecter.organizedByFolder map, and grid position i is turned into a folder key through
 * FilesCollecter.hashMapKeys.get(i). The constructor sets up the shared ImageLoader singleton.
 * getView sizes the thumbnail slots and stores that size in the static imagesize. It then passes
 * each file to decodeImageForPreview, which asks detectImageScaleRatio for a sample size before
 * handing the load to the loader.
 */
package com.telvinix.android.deleted.photo.recovery.application.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import com.telvinix.android.deleted.photo.recovery.application.R;
import com.telvinix.android.deleted.photo.recovery.application.Utils.FilesCollecter;
import com.telvinix.android.deleted.photo.recovery.application.Views.SquareImageView;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;

public class GridViewImageAdapter extends BaseAdapter{
  private Context context;
  ImageLoader imageLoader = ImageLoader.getInstance();
  ImageLoaderConfiguration config;
  File cacheDir;
  /**
   * Static, so every adapter instance and the static detectImageScaleRatio share it; getView
   * assigns it before any decode call it makes.
   */
  static int imagesize;
    public GridViewImageAdapter(Context context){
      this.context = context;
      cacheDir= StorageUtils.getCacheDirectory(context);

      // Memory cache of 2 MB, disk cache of 50 MB capped at 100 files; the same memory size is
      // given both to the LruMemoryCache and to the builder.
      int memoryCacheSize = 2 * 1024 * 1024;
      int diskCacheSize = 50 * 1024 * 1024;
      int cacheFileCount = 100;
      // Keeping one size per image in memory stops a thumbnail and a larger copy of the same file
      // from both taking up the 2 MB cache.
      config = new ImageLoaderConfiguration.Builder(context)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .memoryCacheSize(memoryCacheSize)
                .diskCacheSize(diskCacheSize)
                .diskCacheFileCount(cacheFileCount)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
      imageLoader.init(config);

    }

  // Method for count folder of photos
    @Override
    public int getCount() {
      // One grid cell per folder key in the map.
      return FilesCollecter.organizedByFolder.size();
    }

    @Override
    public Object getItem(int i) {
      // Returns the file list of the folder at position i, which relies on hashMapKeys holding the
      // map's keys in display order.
      return FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i));
    }

    @Override
    public long getItemId(int i) {
      return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

      LayoutInflater layoutInflater;

        // A recycled cell view is reused as is, so every slot below must be overwritten to clear
        // what the previous folder left behind.
        if(view==null)
        {
          layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
          view = layoutInflater.inflate(R.layout.gridviewlayout, parent,false);
        }

        ImageView image1 = view.findViewById(R.id.grid_item_image1);
        ImageView image2 = view.findViewById(R.id.grid_item_image2);
        ImageView image3 = view.findViewById(R.id.grid_item_image3);
        ImageView image4 = view.findViewById(R.id.grid_item_image4);
        ImageView image5 = view.findViewById(R.id.grid_item_image5);
        ImageView image6 = view.findViewById(R.id.grid_item_image6);
        TextView folderTitle = view.findViewById(R.id.foldertitle);
        TextView folderTotal = view.findViewById(R.id.foldertotal);
        // Optional second row

        ImageView image1_1 = view.findViewById(R.id.grid_item_image1_1);
        ImageView image1_2 = view.findViewById(R.id.grid_item_image1_2);
        ImageView image1_3 = view.findViewById(R.id.grid_item_image1_3);
        ImageView image1_4 = view.findViewById(R.id.grid_item_image1_4);
        ImageView image1_5 = view.findViewById(R.id.grid_item_image1_5);
        ImageView image1_6 = view.findViewById(R.id.grid_item_image1_6);
        // Table row holding the second six thumbnails, hidden for folders with six files or fewer.
        TableRow row2 = view.findViewById(R.id.tb_2);

        // Integer arithmetic on the shared cell width, for example a cellWidth of 300 gives 150 -
        // 60 = 90 pixels per thumbnail side.
        imagesize = SquareImageView.cellWidth/2 - (SquareImageView.cellWidth/5);
        // The size is set again on every call because cellWidth can differ from the value the
        // recycled view was laid out with.
        image1.getLayoutParams().height = imagesize;
        image2.getLayoutParams().height = imagesize;
        image3.getLayoutParams().height = imagesize;
        image4.getLayoutParams().height = imagesize;
        image5.getLayoutParams().height = imagesize;
        image6.getLayoutParams().height = imagesize;

        image1.getLayoutParams().width = imagesize;
        image2.getLayoutParams().width = imagesize;
        image3.getLayoutParams().width = imagesize;
        image4.getLayoutParams().width = imagesize;
        image5.getLayoutParams().width = imagesize;
        image6.getLayoutParams().width = imagesize;

        //images in 2nd Row

        image1_1.getLayoutParams().height = imagesize;
        image1_2.getLayoutParams().height = imagesize;
        image1_3.getLayoutParams().height = imagesize;
        image1_4.getLayoutParams().height = imagesize;
        image1_5.getLayoutParams().height = imagesize;
        image1_6.getLayoutParams().height = imagesize;

        image1_1.getLayoutParams().width = imagesize;
        image1_2.getLayoutParams().width = imagesize;
        image1_3.getLayoutParams().width = imagesize;
        image1_4.getLayoutParams().width = imagesize;
        image1_5.getLayoutParams().width = imagesize;
        image1_6.getLayoutParams().width = imagesize;

      // Setting images to each folder

        int foldersize = FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).size();

      if(foldersize>=1){
         decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(0),image1);
        }
      else
        {image1.setImageResource(R.drawable.noimg);}

      if(foldersize>=2){
         decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(1),image2);
        }
      else
        {image2.setImageResource(R.drawable.noimg);}

      if(foldersize>=3)
      {
         decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(2),image3);
        }
      else
      {
        image3.setImageResource(R.drawable.noimg);
      }

      if(foldersize>=4)
      {
        decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(3),image4);
      }
      else
      {
        image4.setImageResource(R.drawable.noimg);
      }
      if(foldersize>=5)
      {
         decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(4),image5);
        }
      else {image5.setImageResource(R.drawable.noimg);}

      if(foldersize>=6)
      {
        decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(5),image6);

      }
      else
      {
          image6.setImageResource(R.drawable.noimg);
      }
        // The seventh file decides the second row: 7 files show image1_1 plus five noimg slots, 6
        // or fewer hide the whole row.
        if(foldersize>=7)
            {
              row2.setVisibility(View.VISIBLE);
              decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(6),image1_1);
            }
        else
        {
          row2.setVisibility(View.GONE);
          image1_1.setImageResource(R.drawable.noimg);

        }
        if(foldersize>=8)
          {
             decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(7),image1_2);

            }
        else
          { image1_2.setImageResource(R.drawable.noimg);}

        if(foldersize>=9)
            {
              decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(8),image1_3);

              }
        else
          {
            image1_3.setImageResource(R.drawable.noimg);
          }

        if(foldersize>=10)
            {
              decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(9),image1_4);
            }
        else
          {
            image1_4.setImageResource(R.drawable.noimg);
          }
        if(foldersize>=11)
            {
              decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(10),image1_5);

            }
        else {image1_5.setImageResource(R.drawable.noimg);}

        if(foldersize>=12)
            {
              decodeImageForPreview(FilesCollecter.organizedByFolder.get(FilesCollecter.hashMapKeys.get(i)).get(11),image1_6);
            }
        else
          {
              image1_6.setImageResource(R.drawable.noimg);
          }
        // The total is the full folder size, so it can exceed the twelve thumbnails shown.
        folderTotal.setText(Integer.toString(foldersize));
        folderTitle.setText(FilesCollecter.hashMapKeys.get(i));

      return view;
    }

  /**
   * Reads only the image bounds (inJustDecodeBounds), so no pixels are allocated. It then divides
   * the longer side by imagesize using integer division, so Math.floor changes nothing. For
   * example, a 4000x3000 file with imagesize 90 gives 4000 / 90 = 44. Any exception returns 0, and
   * BitmapFactory treats an inSampleSize of 0 or 1 alike, as no downsampling.
   */
  public static int detectImageScaleRatio(File file)
  {
    double ratio = 0;

    try
    {
      FileInputStream inputStream = new FileInputStream(file);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inJustDecodeBounds = true;
      BitmapFactory.decodeStream(inputStream, null, options);
      inputStream.close();

      // A square image takes this branch, and both sides give the same result.
      if (options.outHeight >= options.outWidth)
      {
        ratio=Math.floor(options.outHeight / imagesize);
        return (int) ratio;
      }
      else
      {
        ratio=Math.floor(options.outWidth / imagesize);
        return  (int) ratio;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Builds decoding options for one file and queues its display into iv through the shared loader,
   * which shows loading_holder until the bitmap arrives.
   */
  public void decodeImageForPreview(File file, ImageView iv)
  {
      try
      {
        FileInputStream inputStream = new FileInputStream(file);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // RGB_565 stores 2 bytes per pixel with no alpha, half of ARGB_8888, which suits many
        // small thumbnails.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        // Opens the file a second time to read its bounds; the result becomes the
        // power-of-two-style downsampling factor the decoder applies.
        options.inSampleSize = detectImageScaleRatio(file);
        String uri = file.toURI().toString().replace("file:/","file:///");
        String decodedUri = Uri.decode(uri);
          // The same loading_error drawable is used for an empty URI and for a failed load, so
          // both look alike in the grid.
          imageLoader.displayImage(decodedUri, iv, new DisplayImageOptions.Builder()
                  .showImageOnLoading(R.drawable.loading_holder)
                  .showImageForEmptyUri(R.drawable.loading_error)
                  .showImageOnFail(R.drawable.loading_error)
                  .bitmapConfig(Bitmap.Config.RGB_565)
                  .decodingOptions(options)
                  .build());

        // The stream is closed only after the load has been queued; if displayImage throws, the
        // catch below runs instead.
        inputStream.close();
      }

      catch (Exception e)
      {
          e.printStackTrace();
          // A file that can't be opened shows the failure placeholder, and the recycled view's
          // pending load of the previous folder's photo is dropped.
          imageLoader.cancelDisplayTask(iv);
          iv.setImageResource(R.drawable.loading_error);
      }

  }

}
