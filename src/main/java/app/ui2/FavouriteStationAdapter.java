/*
 * Backs a list of localities; each row shows the locality's name, plus a star image only when it
 * is marked favourite. setItems keeps the given list as the data that getItem, getCount and
 * getView read, and also loads it into the ArrayAdapter's own storage.
 */
package app.ui2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import sk.lorlevia.shmuapp.db.entity.CalbevexLocality;
import sk.lorlevia.shmuapp.R;

public final class FavouriteStationAdapter extends ArrayAdapter {
   private List items = new ArrayList();

   public FavouriteStationAdapter(Context context, int resource, int textViewResourceId) {
      super(context, resource, textViewResourceId);
   }

   @Override
   public CalbevexLocality getItem(int position) {
      return (CalbevexLocality)this.items.get(position);
   }

   /**
    * The list reference itself is kept, not a copy, while clear and addAll fill the ArrayAdapter's
    * separate storage.
    */
   public final void setItems(List items) {
      this.items = items;
      this.clear();
      this.addAll((Collection)items);
      this.notifyDataSetChanged();
   }

   @Override
   public int getCount() {
      return this.items.size();
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      View itemView = convertView;
      // A recycled row is reused as is; only when there is none is a new row inflated, without a
      // parent.
      if (convertView == null) {
         itemView = LayoutInflater.from(this.getContext()).inflate(R.layout.list_item_favourite, null);
      }

      CalbevexLocality forecast = (CalbevexLocality)this.items.get(position);
      ((TextView)itemView.findViewById(R.id.listItemFavouriteText)).setText(forecast.getName());
      ImageView image = (ImageView)itemView.findViewById(R.id.listItemFavouriteImageView);
      if (forecast.isFavourite()) {
         image.setVisibility(View.VISIBLE);
      } else {
         image.setVisibility(View.GONE);
      }

      return itemView;
   }
}
