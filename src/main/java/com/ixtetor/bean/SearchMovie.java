package com.ixtetor.bean;

import java.io.Serializable;

/**
 * A drama project found by the search. haveFinished is "Y" when all episodes are out.
 */
public class SearchMovie implements Serializable {
    public String projectName;
    public String projectCoverUrl;
    public String projectOwnerNick;
    public String projectUpdateEpisode;
    public String haveFinished;
}
