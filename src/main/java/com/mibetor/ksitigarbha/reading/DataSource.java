/*
 * Holds the ordered title string ids icon00 to icon14 for the reading list. A row's position in
 * this list is the same index that DetailRead uses as read_id.
 */
package com.mibetor.ksitigarbha.reading;

import com.mibetor.ksitigarbha.R;

import java.util.ArrayList;

class DataSource {


    private ArrayList<Integer> mQuotePool = new ArrayList<>();

    /**
     * Returns the live list rather than a copy, so any change to it shows in the adapter.
     */
    ArrayList<Integer> getmQuotePool() {
        return mQuotePool;
    }


    private void setupQuotePool() {
        mQuotePool.add(R.string.icon00);
        mQuotePool.add(R.string.icon01);
        mQuotePool.add(R.string.icon02);
        mQuotePool.add(R.string.icon03);
        mQuotePool.add(R.string.icon04);
        mQuotePool.add(R.string.icon05);
        mQuotePool.add(R.string.icon06);
        mQuotePool.add(R.string.icon07);
        mQuotePool.add(R.string.icon08);
        mQuotePool.add(R.string.icon09);
        mQuotePool.add(R.string.icon10);
        mQuotePool.add(R.string.icon11);
        mQuotePool.add(R.string.icon12);
        mQuotePool.add(R.string.icon13);
        mQuotePool.add(R.string.icon14);

    }

    DataSource() {
        setupQuotePool();
    }
}
