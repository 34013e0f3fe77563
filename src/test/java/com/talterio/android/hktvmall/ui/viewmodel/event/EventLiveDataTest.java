package com.talterio.android.hktvmall.ui.viewmodel.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.lifecycle.Observer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An event reaches the observers present when it is sent, once; a later observer gets no replay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventLiveDataTest {

    @Test
    public void eachEventIsDeliveredOnceAndNotReplayed() {
        EventLiveData<String> events = new EventLiveData<>();
        List<String> first = new ArrayList<>();
        Observer<String> firstObserver = first::add;
        events.observeForever(firstObserver);

        events.setValue("opened");
        List<String> late = new ArrayList<>();
        events.observeForever(late::add);

        assertEquals(List.of("opened"), first);
        assertEquals(List.of(), late);

        events.setValue("closed");
        assertEquals(List.of("opened", "closed"), first);
        assertEquals(List.of("closed"), late);

        events.removeObserver(firstObserver);
        events.setValue("again");
        assertEquals(List.of("opened", "closed"), first);
    }
}
