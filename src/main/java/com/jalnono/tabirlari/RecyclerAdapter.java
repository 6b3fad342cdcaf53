/*
 * Binds a list of Words to word_list_item rows. Each row shows the word, its meaning, and a
 * favorite marker taken from dbManager.checkFav. A tap on a row is passed to the
 * RecyclerItemClickListener along with the row's current position, its title view and its Word.
 * When the adapter holds no word list, each holder instead treats its item view as a theme
 * ToggleButton. The toggle stores the chosen theme in MainActivity.preferences and recreates the
 * activity.
 */
package com.jalnono.tabirlari;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.tabirlari.callback.RecyclerItemClickListener;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter <RecyclerAdapter.ViewHolder>{
    ArrayList<Word> data_list;
    private Context context;
    private int[]  theme_array ;
    private final RecyclerItemClickListener recyclerItemClickListener;
    ToggleButton selected_theme ;
boolean isFav;
    /**
     * The adapter holds the caller's list object, so this also changes that list. listdata must be
     * a different object, because clear runs before addAll.
     */
    public void updateList(ArrayList<Word> listdata ) {
        data_list.clear();
        data_list.addAll(listdata);
        notifyDataSetChanged();
    }
    public RecyclerAdapter(Context context, ArrayList<Word> listdata, RecyclerItemClickListener recyclerItemClickListener) {
        this.context = context;
         this.data_list = listdata;
        this.recyclerItemClickListener = recyclerItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.word_list_item,parent,false);
        return new ViewHolder(view);
    }

    /**
     * Bind view data to fields
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (data_list == null) {
            return;
        }
        final Word tmp = data_list.get(position);

        try {
            if (MainActivity.isSecond) {
                holder.title.setText(tmp.getWord());
            } else {
                holder.title.setText(tmp.getWord());
            }
        } catch (Exception e) {
        }

        holder.meaning.setText(tmp.getMeaning());
        ((View) holder.title.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time so that it reflects any moves since binding.
                recyclerItemClickListener.onClick(holder.getAdapterPosition(), holder.title, tmp);

            }

        });

        // The database is queried on every bind. isFav is only scratch state for the current row.
        isFav = MainActivity.dbManager.checkFav(data_list.get(position).getId());
        if (isFav){
            // Both branches set the marker's visibility because holders are recycled. A row reused
            // from a favorite would otherwise keep showing it.
            holder.itemView.findViewById(R.id.user_fav).setVisibility(View.VISIBLE);
        }
        else {
            holder.itemView.findViewById(R.id.user_fav).setVisibility(View.GONE);
        }

    }

    private  void addToAdded(String word, String meaning) {
        Toast.makeText(context, word+meaning, Toast.LENGTH_SHORT).show();
    }

    /**
     * @return Number of Items
     */
    @Override
    public int getItemCount() {

        if (data_list == null) {

            return theme_array.length;

        } else {

            return data_list.size();
        }

    }
    /**
     * Better Approach than finViewById[To Handle Expensive Calls]
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView meaning;
        ToggleButton color_btn;

        public ViewHolder(View itemView) {
            super(itemView);

            // The holder picks its role once, at creation, from whether a word list was supplied.
            if (data_list != null) {
                title = itemView.findViewById(R.id.list_title);
                meaning = itemView.findViewById(R.id.list_meaning);
            } else {
                color_btn = (ToggleButton) itemView;
                color_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (color_btn.isChecked()) {
                            // Unchecking the previous toggle keeps a single theme selected.
                            if (selected_theme != null) {
                                selected_theme.setChecked(false);
                            }
                            selected_theme = color_btn;
                            // The theme is saved before recreate, so the rebuilt activity can pick
                            // it up.
                            MainActivity.preferences.edit()
                                    .putInt(context.getString(R.string.theme_pref),
                                            theme_array[getAdapterPosition()])
                                    .apply();
                            ((Activity) context).recreate();

                        }
                    }
                });
            }

        }

    }

    /**
     * When checked, the drawable shows the given one with a check icon drawn on top. The empty
     * state set matches everything, so it is added last; StateListDrawable uses the first state
     * that matches.
     */
    Drawable getDrawable(int n, Drawable first) {
        Drawable check = ResourcesCompat.getDrawable(context.getResources(),
                R.drawable.ic_check_black_24dp, null);
        StateListDrawable drawable = new StateListDrawable();
        Drawable[] layers = new Drawable[]{
                first,
                check
        };
        LayerDrawable layerDrawable = new LayerDrawable(layers);

        drawable.addState(new int[]{android.R.attr.state_checked}, layerDrawable);
        drawable.addState(new int[]{}, first);
        return drawable;
    }

}
