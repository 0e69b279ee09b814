/*
 * Integration tests that run FileService inside the Spring Boot context, adding, reading, listing,
 * moving, copying, updating and deleting files, and checking both the records and where the bytes
 * end up. Names matched to the "image" define are expected on disk under a dated folder, and names
 * matched to "file" in the blob table read through FileBlobProxyService. Each test makes its own
 * random group, so tests share the database and disk folder without seeing each other's files. The
 * helpers add, read, diskFile and idsOf wrap service calls so that assertions compare raw bytes
 * and id lists.
 */
package com.calrenor.kduck.module.file;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;

import com.calrenor.file.proxy.service.FileBlobProxyService;
import com.calrenor.kduck.module.file.config.FileStorage;
import com.calrenor.kduck.module.file.service.FileEntity;
import com.calrenor.kduck.module.file.service.FileNameMatcher;
import com.calrenor.kduck.module.file.service.FileService;
import com.calrenor.kduck.module.file.service.RuleResolverFactory;
import com.calrenor.kduck.service.Page;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.web.multipart.MultipartFile;

@SpringBootTest
class FileServiceTest {

    @Autowired
    private FileService fileService;

    @Autowired
    private FileNameMatcher fileNameMatcher;

    @Autowired
    private FileBlobProxyService fileBlobProxyService;

    @Autowired
    private RuleResolverFactory ruleResolverFactory;

    /**
     * Root of the disk storage; diskFile builds an image's expected path under it.
     */
    @Value("${kduck.file.disk-path}")
    private String diskPath;

    /**
     * A fresh random group id per call, so checks such as idsOf(group) see only the files this
     * test added even though the database is shared.
     */
    private static String newGroup() {
        return "G-" + UUID.randomUUID();
    }

    /**
     * Encodes a width x height RGB image as PNG bytes, giving the image tests decodable content
     * whose dimensions size can read back.
     */
    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(width / 2, height / 2, 0x336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static byte[] text(String content) {
        return content.getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Calls the stream variant of addFile with no MIME type and the byte length as size; thumb
     * asks the service to make a thumbnail as well.
     */
    private FileEntity add(String groupId, String fileName, byte[] bytes, boolean thumb) {
        return fileService.addFile(groupId, fileName, "tester", null, (long) bytes.length, new ByteArrayInputStream(bytes), thumb);
    }

    /**
     * Streams a stored file into memory, so disk and database storage are read back the same way.
     */
    private byte[] read(String fileId) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        fileService.getOutputStream(fileId, out);
        return out.toByteArray();
    }

    /**
     * Expected disk path of an image, diskPath/image/<upload date>/<fileId>; the date uses the
     * MEDIUM localized style in the JVM's default zone and locale, so the folder matches only if
     * the service formats the upload date the same way.
     */
    private Path diskFile(FileEntity file) {
        String date = file.getUploadTime().toInstant().atZone(ZoneId.systemDefault())
                .format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM));
        return Paths.get(diskPath, "image", date, file.getFileId());
    }

    /**
     * Ids of the whole group: a null page is not paged, as the listing test shows with 3 ids where
     * a page of size 2 returns 2.
     */
    private List<String> idsOf(String groupId) {
        return fileService.listFilesByGroupId(new String[]{groupId}, null).stream()
                .map(FileEntity::getFileId).collect(Collectors.toList());
    }

    /**
     * Decodes image bytes and returns {width, height}, used to check thumbnail scaling.
     */
    private static int[] size(byte[] image) throws IOException {
        BufferedImage thumb = ImageIO.read(new ByteArrayInputStream(image));
        return new int[]{thumb.getWidth(), thumb.getHeight()};
    }

    /**
     * A 400x100 PNG is expected under the image define and stored byte for byte in the dated
     * folder. Its thumbnail id is the file id plus _thumb_200x200, its group is the original's id,
     * and it is scaled to fit 200x200 with the ratio kept: 400x100 is halved to 200x50.
     */
    @Test
    void imageIsStoredOnDiskInTheDatedFolderWithItsThumbnail() throws IOException {
        byte[] bytes = png(400, 100);
        FileEntity file = add(newGroup(), "photo.png", bytes, true);

        assertThat(file.getFileDefineId()).isEqualTo("image");
        assertThat(Files.readAllBytes(diskFile(file))).isEqualTo(bytes);
        assertThat(read(file.getFileId())).isEqualTo(bytes);

        FileEntity thumb = fileService.getFileEntity(file.getFileId(), true);
        assertThat(thumb.getFileId()).isEqualTo(file.getFileId() + "_thumb_200x200");
        assertThat(thumb.getGroupId()).isEqualTo(file.getFileId());
        assertThat(Files.exists(diskFile(thumb))).isTrue();
        assertThat(size(read(thumb.getFileId()))).containsExactly(200, 50);
    }

    /**
     * Uses the overload without a thumbnail flag; a .txt name falls under the file define, so the
     * content is expected in the blob table, and the extension is stored with its dot.
     */
    @Test
    void otherFileIsStoredInTheDatabase() {
        byte[] bytes = text("第一行\nsecond line");
        FileEntity file = fileService.addFile(newGroup(), "note.txt", "tester", "text/plain", (long) bytes.length, new ByteArrayInputStream(bytes));

        FileEntity stored = fileService.getFileEntity(file.getFileId());
        assertThat(stored.getFileDefineId()).isEqualTo("file");
        assertThat(stored.getFileExt()).isEqualTo(".txt");
        assertThat(stored.getFileSize()).isEqualTo(bytes.length);
        assertThat(fileBlobProxyService.getBlob(file.getFileId())).isEqualTo(bytes);
        assertThat(read(file.getFileId())).isEqualTo(bytes);
    }

    /**
     * The pattern must fit the whole name, so a.png.txt is a file, not an image, and A.JPG shows
     * case does not matter; a name with no extension matches no define, and adding it returns null
     * and stores nothing.
     */
    @Test
    void theFirstDefineWhosePatternFitsTheWholeNameIsChosen() {
        assertThat(fileNameMatcher.matcher("A.JPG").getFileDefineId()).isEqualTo("image");
        assertThat(fileNameMatcher.matcher("a.png.txt").getFileDefineId()).isEqualTo("file");
        assertThat(fileNameMatcher.matcher("同志介绍信.pdf").getFileDefineId()).isEqualTo("file");
        assertThat(fileNameMatcher.matcher("README")).isNull();

        String group = newGroup();
        assertThat(add(group, "README", text("x"), false)).isNull();
        assertThat(idsOf(group)).isEmpty();
    }

    /**
     * A 100x400 upload through the multipart overload with thumbnails on: the height is now the
     * limiting side, so the thumbnail is 50x200.
     */
    @Test
    void portraitThumbnailKeepsTheHeight() throws IOException {
        MultipartFile image = new MockMultipartFile("file", "tall.jpg", "image/jpeg", png(100, 400));
        FileEntity file = fileService.addFile(newGroup(), "tester", new MultipartFile[]{image}, true);

        assertThat(size(read(fileService.getFileEntity(file.getFileId(), true).getFileId()))).containsExactly(50, 200);
    }

    /**
     * Asking for a thumbnail of a .txt fails with the message asking for the thumbnail width and
     * height, and no record is left in the group.
     */
    @Test
    void thumbnailWithoutSizeFailsAndAddsNothing() {
        String group = newGroup();
        assertThatThrownBy(() -> add(group, "note.txt", text("x"), true)).hasMessageContaining("请设置缩略图的宽和高");
        assertThat(idsOf(group)).isEmpty();
    }

    /**
     * With several uploads the returned entity is the first one, a.txt with its MIME type, while
     * both are added to the group; an empty array returns null.
     */
    @Test
    void multipartFilesAreAllAddedToTheGroup() throws IOException {
        String group = newGroup();
        byte[] image = png(30, 30);
        MultipartFile upload = new MockMultipartFile("file", "a.txt", "text/plain", text("aaa"));
        MultipartFile second = new MockMultipartFile("file", "b.png", "image/png", image);
        FileEntity file = fileService.addFile(group, "tester", new MultipartFile[]{upload, second});

        assertThat(file.getFileName()).isEqualTo("a.txt");
        assertThat(file.getMimeType()).isEqualTo("text/plain");
        assertThat(idsOf(group)).hasSize(2).contains(file.getFileId());
        assertThat(idsOf(group).stream().map(this::read)).containsExactlyInAnyOrder(text("aaa"), image);
        assertThat(fileService.addFile(group, "tester", new MultipartFile[0])).isNull();
    }

    /**
     * Two lookups with the same DiskStorage config must give separate storage objects, each with
     * its own config bean, so configuring one cannot change the other.
     */
    @Test
    void eachDiskStorageHasItsOwnConfig() {
        String config = "{\"localPath\":\"image\"}";
        FileStorage first = ruleResolverFactory.getRuleResolver("DiskStorage", config);
        FileStorage second = ruleResolverFactory.getRuleResolver("DiskStorage", config);

        assertThat(first).isNotSameAs(second);
        assertThat(first.getConfigBean()).isNotSameAs(second.getConfigBean());
    }

    /**
     * The five-argument addFile with its last flag true replaces the group: the old text record
     * and its blob are gone and the old image file is removed from disk, leaving only the new
     * file.
     */
    @Test
    void replacingDeletesTheOldFilesOfTheGroup() throws IOException {
        String group = newGroup();
        FileEntity oldText = add(group, "old.txt", text("old"), false);
        FileEntity oldImage = add(group, "old.png", png(20, 20), false);
        MultipartFile upload = new MockMultipartFile("file", "new.txt", "text/plain", text("new"));

        FileEntity file = fileService.addFile(group, "tester", new MultipartFile[]{upload}, false, true);

        assertThat(idsOf(group)).containsExactly(file.getFileId());
        assertThat(fileService.getFileEntity(oldText.getFileId())).isNull();
        assertThat(fileBlobProxyService.getBlob(oldText.getFileId())).isNull();
        assertThat(Files.exists(diskFile(oldImage))).isFalse();
    }

    /**
     * Updating from a multipart file keeps the file id but replaces the name, the uploader and the
     * bytes.
     */
    @Test
    void updateFromMultipartReplacesNameAndContent() {
        FileEntity file = add(newGroup(), "a.txt", text("before"), false);
        MultipartFile upload = new MockMultipartFile("file", "b.csv", "text/csv", text("after,1"));

        fileService.updateFile(file.getFileId(), "editor", upload, false);

        FileEntity stored = fileService.getFileEntity(file.getFileId());
        assertThat(stored.getFileName()).isEqualTo("b.csv");
        assertThat(stored.getUploadUser()).isEqualTo("editor");
        assertThat(read(file.getFileId())).isEqualTo(text("after,1"));
    }

    /**
     * Updating from a java.io.File with thumbnails on rewrites content, extension and MIME type
     * and regenerates the thumbnail under the same id: the original 300x300 gave 200x200, while
     * the new 200x100 already fits and stays 200x100.
     */
    @Test
    void updateFromFileReplacesContentAndThumbnail(@TempDir Path dir) throws IOException {
        FileEntity file = add(newGroup(), "a.png", png(300, 300), true);
        byte[] bytes = png(200, 100);
        Path newImage = Files.write(dir.resolve("b.png"), bytes);

        fileService.updateFile(file.getFileId(), "editor", newImage.toFile(), true);

        FileEntity stored = fileService.getFileEntity(file.getFileId());
        assertThat(stored.getFileExt()).isEqualTo(".png");
        assertThat(stored.getMimeType()).isEqualTo("image/png");
        assertThat(read(file.getFileId())).isEqualTo(bytes);
        assertThat(size(read(file.getFileId() + "_thumb_200x200"))).containsExactly(200, 100);
    }

    /**
     * Three files in the group and one elsewhere: a page of size 2 returns 2 rows but sets count
     * to 3, the group total, and listFiles returns here 1.txt then 2.txt.
     */
    @Test
    void listsByGroupInPagesAndByIds() {
        String group = newGroup();
        FileEntity first = add(group, "1.txt", text("1"), false);
        FileEntity second = add(group, "2.txt", text("2"), false);
        add(group, "3.txt", text("3"), false);
        add(newGroup(), "other.txt", text("4"), false);

        Page page = new Page();
        page.setPageSize(2);
        assertThat(fileService.listFilesByGroupId(new String[]{group}, page)).hasSize(2);
        assertThat(page.getCount()).isEqualTo(3);
        assertThat(idsOf(group)).hasSize(3);
        assertThat(fileService.listFiles(new String[]{first.getFileId(), second.getFileId()}))
                .extracting(FileEntity::getFileName).containsExactly("1.txt", "2.txt");
    }

    /**
     * Deleting by ids removes both records and their stored content, the image from disk and the
     * text from the blob table.
     */
    @Test
    void deleteRemovesRecordsAndStoredContent() throws IOException {
        FileEntity image = add(newGroup(), "a.png", png(10, 10), false);
        FileEntity note = add(newGroup(), "a.txt", text("a"), false);

        fileService.deleteFiles(new String[]{image.getFileId(), note.getFileId()});

        assertThat(fileService.listFiles(new String[]{image.getFileId(), note.getFileId()})).isEmpty();
        assertThat(Files.exists(diskFile(image))).isFalse();
        assertThat(fileBlobProxyService.getBlob(note.getFileId())).isNull();
    }

    /**
     * Only the listed group is cleared; the file of the other group stays.
     */
    @Test
    void deleteByGroupLeavesOtherGroups() {
        String group = newGroup();
        String other = newGroup();
        FileEntity note = add(group, "a.txt", text("a"), false);
        FileEntity kept = add(other, "b.txt", text("b"), false);

        fileService.deleteByGroupIds(new String[]{group});

        assertThat(idsOf(group)).isEmpty();
        assertThat(fileBlobProxyService.getBlob(note.getFileId())).isNull();
        assertThat(idsOf(other)).containsExactly(kept.getFileId());
    }

    /**
     * updateGroup moves files by id into the target group.
     */
    @Test
    void updateGroupMovesTheFiles() {
        FileEntity note = add(newGroup(), "a.txt", text("a"), false);
        String group = newGroup();

        fileService.updateGroup(new String[]{note.getFileId()}, group);

        assertThat(idsOf(group)).containsExactly(note.getFileId());
    }

    /**
     * Copies get new ids and their own stored content, since both still read back after the
     * sources are deleted; a null target group gives the copy a new non-blank group instead of the
     * source's.
     */
    @Test
    void copyIsIndependentOfTheSource() throws IOException {
        byte[] bytes = png(30, 20);
        FileEntity image = add(newGroup(), "a.png", bytes, false);
        FileEntity note = add(newGroup(), "a.txt", text("a"), false);
        String group = newGroup();

        FileEntity imageCopy = fileService.copyFile(image.getFileId(), group);
        FileEntity noteCopy = fileService.copyFile(note.getFileId(), null);
        fileService.deleteFiles(new String[]{image.getFileId(), note.getFileId()});

        assertThat(imageCopy.getFileId()).isNotEqualTo(image.getFileId());
        assertThat(idsOf(group)).containsExactly(imageCopy.getFileId());
        assertThat(read(imageCopy.getFileId())).isEqualTo(bytes);
        assertThat(noteCopy.getGroupId()).isNotBlank().isNotEqualTo(note.getGroupId());
        assertThat(read(noteCopy.getFileId())).isEqualTo(text("a"));
    }

    /**
     * copyGroup returns the id of a new group holding a copy of each file with the same name and a
     * new id, and the copied text reads back unchanged.
     */
    @Test
    void copyGroupCopiesEveryFileIntoANewGroup() throws IOException {
        String group = newGroup();
        add(group, "a.txt", text("a"), false);
        add(group, "b.png", png(10, 10), false);

        String copy = fileService.copyGroup(group);

        List<FileEntity> copies = fileService.listFilesByGroupId(new String[]{copy}, null);
        assertThat(copies).extracting(FileEntity::getFileName).containsExactlyInAnyOrder("a.txt", "b.png");
        assertThat(copies).extracting(FileEntity::getFileId).doesNotContainAnyElementsOf(idsOf(group));
        assertThat(read(copies.stream().filter(f -> f.getFileName().equals("a.txt")).findFirst().get().getFileId())).isEqualTo(text("a"));
    }
}
