package com.welvaren.facebook;

/**
 * What a Facebook share posts: a link with its name and description, or an image.
 */
public class FBShareDoc {
    public String name;
    public String description;
    public String link;
    public String imageUrl;
}
