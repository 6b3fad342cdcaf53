/*
 * Lists words from MainActivity.dbManager in a RecyclerView and pages through them as the user
 * scrolls. loadPage fills the words list that the adapter was built on; it clears the list for
 * offset 0 and appends for any other offset. The scroll listener asks for the next offset only
 * while the search box is empty. The search watcher swaps in search results, or reloads the first
 * page when the box is emptied. A MessageEvent, received only between onStart and onStop, empties
 * the search box, which reloads the list through that watcher.
 */
package com.jalnono.tabirlari;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnono.tabirlari.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

/**
 * The words of the current table (type 0) or the current language's favourites (type 2), a page
 * at a time, with a search field above them.
 */
public class WordListFragment extends Fragment {
    /**
     * 2 selects the favourites query in loadPage; any other value loads the table.
     */
    public int type = 0;
    private final ArrayList<Word> words = new ArrayList<>();
    private RecyclerAdapter adapter;
    private LinearLayoutManager layoutManager;
    private EditText search;
    /**
     * Set when a page comes back short; it stops further scroll loads until the next reload from
     * offset 0 computes it again.
     */
    private boolean lastPageLoaded;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_word_list, container, false);
        RecyclerView list = root.findViewById(R.id.word_list);
        layoutManager = new LinearLayoutManager(getActivity());
        list.setLayoutManager(layoutManager);
        adapter = new RecyclerAdapter(getActivity(), words, (position, title, word) ->
                DetailFragment.newInstance(word).show(getParentFragmentManager(), "ModalBottomSheet"));
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Search results are not paged, so loads happen only with an empty box; with 25
                // words loaded, showing position 24 asks for offset 25.
                if (search.length() == 0 && !lastPageLoaded
                        && layoutManager.findLastVisibleItemPosition() == words.size() - 1) {
                    loadPage(words.size());
                }
            }
        });
        search = root.findViewById(R.id.search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    loadPage(0);
                } else {
                    // Lowercasing makes "БЕ" find the same words as "бе".
                    adapter.updateList(MainActivity.dbManager.getSearchResult(s.toString().toLowerCase()));
                }
            }
        });
        loadPage(0);
        return root;
    }

    /**
     * Offset 0 starts the list again; any other offset appends the next page.
     */
    private void loadPage(int offset) {
        ArrayList<Word> page = type == 2 ? MainActivity.dbManager.getWords(false, offset)
                : MainActivity.dbManager.getWords(offset);
        if (offset == 0) {
            words.clear();
        }
        // A page shorter than DBManager.LIMIT means the rows ran out; a full page leaves further
        // loads possible, even if the next one comes back empty.
        lastPageLoaded = page.size() < DBManager.LIMIT;
        words.addAll(page);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Clearing the search reloads the first page, through the search field's watcher.
     */
    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        search.setText("");
    }
}
