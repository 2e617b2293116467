/*
 * Shows a list of CategoryItem entries as cards and opens RadioActivity for the one tapped.
 * onBindViewHolder writes the title and asks Picasso to load the image, showing the accent color
 * until it arrives. The click handler is set once per holder, looks the item up again by its
 * current adapter position, and passes its title and id as the "name" and "cid" extras.
 */
package app.list.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.discomusicfree.r80sdiscomusic.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import app.channels.CategoryItem;
import lantevik.android.radio.Activity.RadioActivity;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryHolder> {

    private List<CategoryItem> categories;
    private Context context;

    /**
     * Declared as an inner class so its click listener can read the adapter's categories list and
     * context.
     */
    public class CategoryHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView imageView;

        public CategoryHolder(final View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.name);
            imageView = itemView.findViewById(R.id.image);

            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    int pos = getAdapterPosition();
                    // A click can land while the item is being removed or before layout settles.
                    // The position is then NO_POSITION (-1), categories.get would throw, and so
                    // the click is dropped.
                    if (pos != RecyclerView.NO_POSITION) {
                        Intent intent = new Intent(context, RadioActivity.class);
                        intent.putExtra("name", categories.get(pos).getTitle());
                        intent.putExtra("cid", categories.get(pos).getId());
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when the stored context
                        // is not an Activity, such as an application context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }
            });
        }
    }

    public CategoryAdapter(List<CategoryItem> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public CategoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_category, parent, false);

        return new CategoryHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryHolder holder, int position) {
        CategoryItem category = categories.get(position);
        holder.nameText.setText(category.getTitle());

        Picasso.get()
                .load(category.getImage())
                .placeholder(R.color.colorAccent)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        // The row count follows categories directly, with no header or footer rows.
        return categories.size();
    }

}
