/*
 * Stand-in for the kduck framework's TreeNodeUtils: turns a flat list into tree nodes linked by
 * their parent ids. A node whose parent is not in the list is a root.
 */
package com.calrenor.kduck.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public final class TreeNodeUtils {

    private TreeNodeUtils() {
    }

    public static <T> List<Node<T>> formatTreeNode(List<T> dataList, Function<T, String> idFunction,
                                                   Function<T, String> titleFunction, Function<T, String> pidFunction) {
        Map<String, Node<T>> nodeMap = new LinkedHashMap<>();
        for (T data : dataList) {
            Node<T> node = new Node<>(idFunction.apply(data), titleFunction.apply(data), pidFunction.apply(data), data);
            nodeMap.put(node.getId(), node);
        }
        List<Node<T>> roots = new ArrayList<>();
        for (Node<T> node : nodeMap.values()) {
            Node<T> parent = node.getPid() == null ? null : nodeMap.get(node.getPid());
            if (parent == null || parent == node) {
                roots.add(node);
            } else {
                parent.getChildren().add(node);
            }
        }
        return roots;
    }

    public static class Node<T> {
        private final String id;
        private final String title;
        private final String pid;
        private final T data;
        private final List<Node<T>> children = new ArrayList<>();

        public Node(String id, String title, String pid, T data) {
            this.id = id;
            this.title = title;
            this.pid = pid;
            this.data = data;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPid() {
            return pid;
        }

        public T getData() {
            return data;
        }

        public List<Node<T>> getChildren() {
            return children;
        }
    }
}
