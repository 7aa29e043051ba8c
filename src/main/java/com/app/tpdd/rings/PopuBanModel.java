package com.app.tpdd.rings;

/**
 * One page of a ranking board from the ctgdetails API, or its fallback list.
 */
public class PopuBanModel extends RingsHomeTabModel {
}
