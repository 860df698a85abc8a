package com.pellemex.android.session_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SearchHistoryManagerTest {

    @Test
    public void eachSaveReplacesTheHistoryAndClearingForgetsIt() {
        Context context = RuntimeEnvironment.getApplication();
        SearchHistoryManager manager = new SearchHistoryManager(context);
        manager.saveSearchHistoryManager(new ArrayList<>(Arrays.asList("box", "lipstick")));
        manager.saveSearchHistoryManager(new ArrayList<>(Arrays.asList("razor")));
        assertEquals(Arrays.asList("razor"), new SearchHistoryManager(context).getSearchHistoryList());

        manager.clearSearchHistoryManager();
        assertNull(new SearchHistoryManager(context).getSearchHistoryList());
    }
}
