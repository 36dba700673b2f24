package com.fenrevia.noz_shz.data.app.model.search;

import com.fenrevia.noz_shz.data.app.model.resort.Ressort;

import java.util.List;

/**
 * A search result: the found articles grouped as ressorts.
 */
public class Search {

    public List<Ressort> ressorts;
}
