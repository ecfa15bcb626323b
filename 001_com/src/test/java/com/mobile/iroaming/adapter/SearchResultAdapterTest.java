package com.mobile.iroaming.adapter;

import static org.junit.Assert.assertEquals;

import com.mobile.iroaming.bean.LocationBean;
import com.mobile.iroaming.bean.SearchLocationBean;
import com.mobile.iroaming.bean.UIListBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

/**
 * Location search as you type: the result list holds one row per title or content section of the
 * answer, typed 1 (title) and 2 (content), and a new search with no answer clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class SearchResultAdapterTest {

    private static SearchLocationBean row(UIListBean.ListType type) {
        SearchLocationBean bean = new SearchLocationBean();
        bean.setListType(type);
        bean.setDestinationList(Collections.singletonList(new LocationBean()));
        return bean;
    }

    @Test
    public void updateItems_rowsFollowSectionsAndNullClears() {
        SearchResultAdapter adapter = new SearchResultAdapter(RuntimeEnvironment.getApplication());

        adapter.updateItems(Arrays.asList(row(UIListBean.ListType.TITLE), row(UIListBean.ListType.CONTENT),
                row(UIListBean.ListType.EMPTY)), "ja");

        assertEquals(3, adapter.getItemCount());
        assertEquals(1, adapter.getItemViewType(0));
        assertEquals(2, adapter.getItemViewType(1));
        assertEquals(0, adapter.getItemViewType(2));

        adapter.updateItems(null, "jap");

        assertEquals(0, adapter.getItemCount());
    }
}
