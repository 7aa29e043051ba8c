package com.app.tpdd.rings;

/**
 * One page of ring search results from the all_search API, or the fallback list.
 */
public class SearchringModel extends RingsHomeTabModel {
}
