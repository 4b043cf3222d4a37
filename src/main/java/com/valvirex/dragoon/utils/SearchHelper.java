/*
 * Filters call records by a keyword, matching first on the dialled number and then on a pinyin
 * name match. Each hit is marked with its match type, keyword, start index and length, and the
 * hits are sorted. Every source item has its match state reset first, so the search mutates the
 * records passed in.
 */
package com.valvirex.dragoon.utils;

import com.valvirex.android.pinyin.match.PinyinMatcher;
import com.valvirex.android.pinyin.model.PinyinSearchUnits;
import com.valvirex.dragoon.model.CallRecordSearchModel;

import java.util.ArrayList;
import java.util.Collections;

public class SearchHelper {


    /**
     * A null source gives an empty list. A null keyword returns every item with its match state
     * cleared, unsorted. Results are a new list holding the same item objects.
     */
    public static ArrayList<CallRecordSearchModel> t9Search(ArrayList<CallRecordSearchModel> source, String keyword){
        ArrayList<CallRecordSearchModel> searchResult = new ArrayList<CallRecordSearchModel>();
        if(source!=null){
            // The reset keeps items that miss this time from keeping highlights from an earlier
            // search.
            for (CallRecordSearchModel item : source) {
                item.setSearchByType(CallRecordSearchModel.SearchByType.SearchByNull);
                item.clearMatchKeywords();
            }
        } else {
            return searchResult;
        }
        if (null == keyword) {
            // searchResult is never null here, so this only clears the freshly created list.
            if (searchResult != null) {
                searchResult.clear();
            } else {
                searchResult = new ArrayList<CallRecordSearchModel>();
            }
            searchResult.addAll(source);
        } else {
            if (searchResult != null) {
                searchResult.clear();
            } else {
                searchResult = new ArrayList<CallRecordSearchModel>();
            }
            int count = source.size();
            for (int i = 0; i < count; i++) {
                PinyinSearchUnits searchUnits = source.get(i)
                        .getNamePinyinSearchUnits();
                // A number match wins over a name match. Example: number "13800138000" and keyword
                // "800" give a start index of 2 and a length of 3.
                if (source.get(i).getDailNumber().contains(keyword)) {
                    source.get(i).setSearchByType(
                            CallRecordSearchModel.SearchByType.SearchByPhoneNumber);
                    source.get(i).setMatchKeywords(keyword);
                    source.get(i).setMatchStartIndex(
                            source.get(i).getDailNumber().indexOf(keyword));
                    source.get(i).setMatchLength(keyword.length());
                    searchResult.add(source.get(i));
                } else if (true == PinyinMatcher.match(searchUnits,
                        keyword)) {
                    source.get(i).setSearchByType(
                            CallRecordSearchModel.SearchByType.SearchByName);
                    // The stored keyword is the text PinyinMatcher matched; its start index is its
                    // position in the display name, or -1 if indexOf does not find it there.
                    source.get(i).setMatchKeywords(
                            searchUnits.getMatchKeyword().toString());
                    source.get(i).setMatchStartIndex(
                            source.get(i).getDisplayName().indexOf(searchUnits
                                    .getMatchKeyword().toString()));
                    source.get(i).setMatchLength(
                            source.get(i).getMatchKeywords().length());
                    searchResult.add(source.get(i));
                }
            }
            // Hits are sorted with mSearchComparator only when at least one exists.
            if (searchResult.size() > 0) {
                Collections.sort(searchResult,
                        CallRecordSearchModel.mSearchComparator);
            }
        }
        return searchResult;
    }

}
