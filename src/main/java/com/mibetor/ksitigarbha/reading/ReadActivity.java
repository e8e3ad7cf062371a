/*
 * Shows the fifteen reading titles and opens the detail page for the tapped one. The position
 * travels through the static read_id rather than an intent extra. The static textsize holds the
 * body size shared with DetailRead. QuoteAdapter takes the title resource ids, in list order, from
 * its own DataSource.
 */
package com.mibetor.ksitigarbha.reading;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mibetor.ksitigarbha.R;

@SuppressWarnings("all")
public class ReadActivity extends Activity {

    /**
     * Page index from 0 to 14. It is set on tap here and moved by DetailRead's previous and next
     * buttons.
     */
    static int read_id;
    /**
     * Body text size in sp, shared by every detail page. It starts at 20 and changes only through
     * DetailRead's size buttons.
     */
    public static int textsize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        ListView listView = (ListView) this.findViewById(R.id.listView1);
        listView.setAdapter(new QuoteAdapter(this));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id) {
                // The position equals the DataSource index, so row n opens page n.
                read_id = position;
                Intent myIntent = new Intent(getApplicationContext(), DetailRead.class);
                startActivity(myIntent);
            }

        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private class QuoteAdapter extends BaseAdapter {

        Context mContext;
        private LayoutInflater mInflator;
        private DataSource mDataSource;

        QuoteAdapter(Context context) {

            mContext = context;
            mInflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mDataSource = new DataSource();
        }

        @Override
        public Object getItem(int position) {
            // Items are addressed by index alone, so the position itself is returned.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when the list offers one, and a new row is inflated only
            // when none is available.
            if (convertView == null) {
                convertView = mInflator.inflate(R.layout.item_read, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text);

            // The pool holds resource ids, so setText(int) resolves the string from resources.
            int id = mDataSource.getmQuotePool().get(position);
            textView.setText(id);

            textView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Risque-Regular.ttf"));

            return convertView;
        }

        @Override
        public int getCount() {
            // This fixed count must match the fifteen ids DataSource adds, because each position
            // is passed straight to get().
            return 15;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }
}
