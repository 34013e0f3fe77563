/*
 * Suspend-style access to hotel price markups: upsert one entity, fetch entities for a list of
 * hotel codes, or clear; each takes a Continuation.
 */
package com.talterio.android.hktvmall.bg.hotel.dao;

import com.talterio.android.hktvmall.bg.hotel.model.HotelPriceMarkupEntity;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for hotel price markup
 */
public interface HotelPriceMarkupDao {

    Object upsert(HotelPriceMarkupEntity entity, Continuation<? super Unit> continuation);

    Object getByHotelCodes(List<String> hotelCodes, Continuation<? super List<HotelPriceMarkupEntity>> continuation);

    Object clear(Continuation<? super Unit> continuation);
}
