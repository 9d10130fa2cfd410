/*
 * Shows a list of other apps as cards in a RecyclerView, each card built from one JSONObject with
 * logo, name, description and store_link keys. onCreateViewHolder inflates the card layout,
 * onBindViewHolder fills it from the object at that position and loads the logo URL with Picasso,
 * and a tap on the card opens store_link with an ACTION_VIEW intent through the context given at
 * construction. The adapter keeps the list passed in rather than copying it, so later changes to
 * that list are what it reads.
 */
package smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.Activity.Adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.LinkedList;

import org.json.JSONObject;

import smarty.magiceffect.mirrorphotoeditor.picsartphotomirror.R;

public class AppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * One JSONObject per card; a missing key reads as an empty string through optString instead of
     * throwing.
     */
    public LinkedList<JSONObject> appList;
    public final Context mContext;

    /**
     * Looks up the card's four views once, so binding does not repeat findViewById.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        public CardView cardView;
        public TextView descriptionText;
        public ImageView logoImage;
        public TextView nameText;

        public MyViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tvName);
            descriptionText = view.findViewById(R.id.tvDescription);
            logoImage = view.findViewById(R.id.ivLogo);
            cardView = view.findViewById(R.id.cardview);
        }
    }


    public AppAdapter(Context context, LinkedList<JSONObject> appList) {
        mContext = context;
        this.appList = appList;
    }

    @Override
    public int getItemCount() {
        return appList.size();
    }

    /**
     * Returns the position itself, so every row has its own view type and a holder is only reused
     * for the same position; row 3 always gets type 3.
     */
    @Override
    public int getItemViewType(int i) {
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because onCreateViewHolder only ever creates MyViewHolder.
        MyViewHolder myViewHolder = (MyViewHolder) viewHolder;
        Picasso.get().load(appList.get(i).optString("logo")).into(myViewHolder.logoImage);
        myViewHolder.nameText.setText(appList.get(i).optString("name"));
        myViewHolder.descriptionText.setText(appList.get(i).optString("description"));
        // The listener calls appList.get(i) when tapped, not when bound, so it opens whatever
        // entry sits at index i at that moment.
        myViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(appList.get(i).optString("store_link"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // If no installed app can open the URI, ActivityNotFoundException is caught
                    // and the tap does nothing.
                    try {
                        mContext.startActivity(intent);
                    } catch (ActivityNotFoundException ex) {
                    }
                } catch (NumberFormatException e) {
                    // Other failures from parsing the link or launching it are printed and
                    // dropped, so the tap ends quietly.
                    e.printStackTrace();
                } catch (NoSuchMethodError e2) {
                    e2.printStackTrace();
                } catch (IllegalArgumentException e3) {
                    e3.printStackTrace();
                } catch (NullPointerException e4) {
                    e4.printStackTrace();
                } catch (Exception e5) {
                    e5.printStackTrace();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view itself; the parent still
        // supplies the layout params.
        return new MyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ad_griditem, viewGroup, false));
    }
}
