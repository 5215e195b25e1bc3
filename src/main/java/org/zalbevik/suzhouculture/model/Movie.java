/*
 * Mutable record of a film: id and info can only be set, while name, duration, type, opening date,
 * director, actors and an array of scene strings can also be read.
 */
package org.zalbevik.suzhouculture.model;

public class Movie {
    private int id;
    private String name;
    /**
     * duration and openDate are strings as given, not numbers or dates; nothing parses or checks
     * them.
     */
    private String duration;
    private String type;
    private String openDate;
    private String director;
    private String actors;
    /**
     * setScenes keeps the caller's array and getScenes returns it as is, so writes into the array
     * by either side change this movie; null until set.
     */
    private String[] scenes;
    private String info;

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getActors() {
        return actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String[] getScenes() {
        return scenes;
    }

    public void setScenes(String[] scenes) {
        this.scenes = scenes;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
