var meta = {"name":"StoryHouse","version":1,"indexFile":"index.html"};
