/*
 * Fills a grid with saved images: each item is a CreationItem whose file path is loaded through
 * Universal Image Loader and whose date is shown as the caption. The constructor builds one set of
 * display options, the same placeholder while loading, for an empty URI and on failure, with
 * memory and disk caching, and reuses it for every cell. Cell size comes from
 * AppGlobals.screenWidth, so that value must be set before the grid is drawn. setItems swaps the
 * list and redraws.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.AppGlobals;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.CreationItem;
import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class ImageAdapter extends ArrayAdapter
{
    public Context context;
    public int resourceId;
    public ImageLoader imageLoader;
    public DisplayImageOptions options;
    public Context mContext;
    /**
     * Holds CreationItem objects; getCount and getView read this list rather than the one passed
     * to ArrayAdapter.
     */
    public ArrayList items = new ArrayList<>();

    public ImageAdapter(Context context, int resourceId, ArrayList items) {
        super(context, resourceId, items);
        this.context = context;
        this.resourceId = resourceId;
        mContext = context;
        this.items = items;
        imageLoader = ImageLoader.getInstance();
        // RGB_565 stores two bytes per pixel instead of four, halving the memory of each
        // thumbnail.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.image_loader_1).showImageForEmptyUri(R.drawable.image_loader_1).showImageOnFail(R.drawable.image_loader_1).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public void reset() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @SuppressLint({"ViewHolder"})
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.item_gridview, parent, false);
        ImageView imageView = row.findViewById(R.id.ivGridItem);
        TextView textView = row.findViewById(R.id.txtGridItem);
        // Square tiles at 1/2.5 of the screen width: a 1080 px wide screen gives 432 px per side.
        imageView.getLayoutParams().width = (int) (AppGlobals.screenWidth / 2.5d);
        imageView.getLayoutParams().height = (int) (AppGlobals.screenWidth / 2.5d);
        CreationItem creationItem = (CreationItem) items.get(position);
        textView.setText(creationItem.getDate());
        imageLoader.displayImage("file://" + creationItem.getPath(), imageView, options);
        return row;
    }

    public void setItems(ArrayList items) {
        this.items = items;
        notifyDataSetChanged();
    }
}
