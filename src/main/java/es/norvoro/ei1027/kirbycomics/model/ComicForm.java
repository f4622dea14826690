/*
 * Form-binding holder that pairs a Comic with a file uploaded in the same multipart request.
 */
package es.norvoro.ei1027.kirbycomics.model;

import org.springframework.web.multipart.MultipartFile;

public class ComicForm {
    private Comic comic;
    /**
     * Spring fills this from the multipart request part.
     */
    private MultipartFile file;

    public Comic getComic() {
        return comic;
    }

    public MultipartFile getFile() {
        return file;
    }

    public void setComic(Comic comic) {
        this.comic = comic;
    }

    public void setFile(MultipartFile file) {
        this.file = file;
    }
}
